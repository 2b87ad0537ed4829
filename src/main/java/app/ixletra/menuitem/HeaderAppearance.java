package app.ixletra.menuitem;

import app.resources.strings.ColorRes;
import app.resources.strings.DrawableRes;
import app.resources.strings.StringResourceIds;
import app.resources.strings.StyleRes;
import app.text.SqlTableFactory;

/**
 * Appearance of a menu item header.
 *
 * @property backgroundResourceId id for the background [Drawable].
 * @property nameAppearance id for a [StyleRes] for the name.
 * @property subtitleAppearance id for a [StyleRes] for the subtitle.
 * @property dropDownColor id for a [ColorRes] for a drop down arrow.
 * @property nameFont id for a [FontRes] for the name.
 * @property subtitleFont id for a [FontRes] for the subtitle.
 * @property nameColor id for a [ColorRes] for the name.
 * @property subtitleColor id for a [ColorRes] for the subtitle.
 */
public final class HeaderAppearance {

    public final int backgroundResourceId;

    public final int dropDownColor;

    public final int nameAppearance;

    public final int nameColor;

    public final int nameFont;

    public final int subtitleAppearance;

    public final int subtitleColor;

    public final int subtitleFont;

    /**
     * Bits of {@code defaults} select the default font for the matching argument.
     */
    public HeaderAppearance(int backgroundResourceId, int nameAppearance, int subtitleAppearance, int dropDownColor, int nameFont, int subtitleFont, int nameColor, int subtitleColor, int defaults) {
      // Only bits 16 and 32 have an effect, defaulting nameFont and subtitleFont. The other six
      // values are always taken as passed.
      this.backgroundResourceId = backgroundResourceId;
      this.nameAppearance = nameAppearance;
      this.subtitleAppearance = subtitleAppearance;
      this.dropDownColor = dropDownColor;
      this.nameFont = (defaults & 16) != 0 ? StringResourceIds.levelup_font_menu_item_header_name : nameFont;
      this.subtitleFont = (defaults & 32) != 0 ? StringResourceIds.levelup_font_menu_item_header_subtitle : subtitleFont;
      this.nameColor = nameColor;
      this.subtitleColor = subtitleColor;
    }

    /**
     * 48 = 16 + 32, so both fonts take their defaults and the two 0 font arguments are ignored.
     * dropDownColor, nameColor and subtitleColor are 0 here.
     */
    public static final HeaderAppearance normal() {
      return new HeaderAppearance(DrawableRes.levelup_section_header_bg, StyleRes.levelup_order_ahead_menu_item_option_group_name_appearance, StyleRes.levelup_order_ahead_menu_item_option_group_subtitle_appearance, 0, 0, 0, 0, 0, 48);
    }

    /**
     * Also passes 48, so it shares normal's fonts and differs only in background, the two
     * appearances and the three colors.
     */
    public static final HeaderAppearance error() {
      return new HeaderAppearance(DrawableRes.levelup_order_ahead_option_group_error_background, StyleRes.levelup_order_ahead_menu_item_option_group_name_appearance_error, StyleRes.levelup_order_ahead_menu_item_option_group_subtitle_appearance_error, ColorRes.levelup_order_ahead_option_group_error, 0, 0, ColorRes.levelup_order_ahead_menu_item_header_title_error, ColorRes.levelup_order_ahead_menu_item_header_subtitle_error, 48);
    }

    /**
     * Only backgroundResourceId and subtitleFont have getters. The other ids are read from the
     * public fields.
     */
    public final int getBackgroundResourceId() {
      return backgroundResourceId;
    }

    public final int getSubtitleFont() {
      return subtitleFont;
    }

    @Override
    public boolean equals(Object obj) {
      if (this != obj) {
        if (obj instanceof HeaderAppearance) {
          HeaderAppearance headerAppearance = (HeaderAppearance) obj;
          // Compares all eight ids, so two appearances built from the same resources are equal
          // even when created separately.
          if (backgroundResourceId == headerAppearance.backgroundResourceId &&
              nameAppearance == headerAppearance.nameAppearance &&
              subtitleAppearance == headerAppearance.subtitleAppearance &&
              dropDownColor == headerAppearance.dropDownColor &&
              nameFont == headerAppearance.nameFont &&
              subtitleFont == headerAppearance.subtitleFont &&
              nameColor == headerAppearance.nameColor &&
              subtitleColor == headerAppearance.subtitleColor) {
            return true;
          }
        }
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds the eight ids with factor 31 in constructor order. An int overflow wraps around,
      // which a hash code tolerates.
      return (((((((((((((backgroundResourceId * 31)
          + nameAppearance) * 31)
          + subtitleAppearance) * 31)
          + dropDownColor) * 31)
          + nameFont) * 31)
          + subtitleFont) * 31)
          + nameColor) * 31)
          + subtitleColor;
    }

    @Override
    public String toString() {
      StringBuilder stringBuilder = SqlTableFactory.newToStringBuilder(
          "HeaderAppearance(backgroundResourceId="
      );
      stringBuilder.append(backgroundResourceId);
      stringBuilder.append(", nameAppearance=");
      stringBuilder.append(nameAppearance);
      stringBuilder.append(", subtitleAppearance=");
      stringBuilder.append(subtitleAppearance);
      stringBuilder.append(", dropDownColor=");
      stringBuilder.append(dropDownColor);
      stringBuilder.append(", nameFont=");
      stringBuilder.append(nameFont);
      stringBuilder.append(", subtitleFont=");
      stringBuilder.append(subtitleFont);
      stringBuilder.append(", nameColor=");
      stringBuilder.append(nameColor);
      stringBuilder.append(", subtitleColor=");
      return SqlTableFactory.finishToString(stringBuilder, subtitleColor, ")");
    }
}
