/*
 * Picks how modular rewards are laid out. fromContext reads a string resource, lowercases it and
 * returns the BannerView or IconView singleton, each carrying its layout resource ID. Any other
 * value throws IllegalArgumentException, so the resource must hold one of the two names, in any
 * letter case.
 */
package app.rewards;

import android.content.Context;

import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class DisplayType {
    public final int layoutId;

    public static final class BannerView extends DisplayType {
        public static final BannerView instance = new BannerView();

        public BannerView() {
            super(LayoutRes.levelup_modular_reward_adapter_view_banner, null);
        }
    }

    public static final class IconView extends DisplayType {
        public static final IconView instance = new IconView();

        public IconView() {
            super(LayoutRes.levelup_modular_reward_adapter_view, null);
        }
    }

    public static final DisplayType fromContext(Context context) {
        if (context != null) {
            String resourceValue = context.getResources().getString(StringResourceIds.levelup_modular_rewards_display_type);
            Intrinsics.checkExpressionValueIsNotNull((Object) resourceValue, "context.resources.getStr…lar_rewards_display_type)");
            // This uses the default locale, so "Banner_View" becomes "banner_view" and selects
            // BannerView.
            String toLowerCase = resourceValue.toLowerCase();
            Intrinsics.checkExpressionValueIsNotNull((Object) toLowerCase, "(this as java.lang.String).toLowerCase()");
            // Hash codes of "banner_view" and "icon_view".
            int hashCode = toLowerCase.hashCode();
            // The hash test only narrows the choice; equals then confirms the text, so another
            // string with the same hash still falls through to the exception.
            if (hashCode != -1906765864) {
                if (hashCode == -1390372181 && toLowerCase.equals("icon_view")) {
                    return IconView.instance;
                }
            } else if (toLowerCase.equals("banner_view")) {
                return BannerView.instance;
            }
            throw new IllegalArgumentException("Unknown display type: " + toLowerCase + ".");
        }
        // A null context lands here and fails in checkNotNullParameter before any resource is
        // read.
        Intrinsics.checkNotNullParameter(context, "context");
        throw null;
    }

    public DisplayType(int i, DefaultConstructorMarker defaultConstructorMarker) {
        this.layoutId = i;
    }
}
