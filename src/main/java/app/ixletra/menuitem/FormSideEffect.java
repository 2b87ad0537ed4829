/*
 * Effects the menu item form emits for its view. Show carries a group index plus resource ids for
 * a message, an action label and a colour, and it is compared field by field. Dismiss carries
 * nothing and has no equals override, so each new Dismiss differs from every other.
 */
package app.ixletra.menuitem;

import app.resources.strings.ColorRes;
import app.resources.strings.StringResourceIds;
import app.text.SqlTableFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Side effects of the menu item form that the view shows.
 */
public abstract class FormSideEffect {

    public FormSideEffect() {

    }

    public FormSideEffect(DefaultConstructorMarker marker) {

    }

    public static final class Show extends FormSideEffect {

        public final int actionResId;

        public final int colorResId;

        public final int scrollToGroupIndex;

        public final int messageResId;

      /**
       * Bits of {@code defaults} select the default value for the matching argument.
       */
      public Show(int scrollToGroupIndex, int messageResId, int actionResId, int colorResId, int defaults) {
        // Bits 2, 4 and 8 replace the passed message, action and colour ids with the error
        // snackbar text, the error action text and the error header colour. scrollToGroupIndex is
        // always taken as passed. For example, defaults 14 yields all three error resources
        // whatever ids were passed, while defaults 0 keeps every argument.
        super(null);
        this.scrollToGroupIndex = scrollToGroupIndex;
        this.messageResId = (defaults & 2) != 0 ? StringResourceIds.levelup_order_ahead_snackbar_error_text : messageResId;
        this.actionResId = (defaults & 4) != 0 ? StringResourceIds.levelup_order_ahead_snackbar_error_action_text : actionResId;
        this.colorResId = (defaults & 8) != 0 ? ColorRes.levelup_error_header_text_color : colorResId;
      }

      public final int getMessageResId() {
        return messageResId;
      }

      @Override
      public boolean equals(Object obj) {
        if (this != obj) {
          if (obj instanceof Show) {
            Show show = (Show) obj;
            if (scrollToGroupIndex == show.scrollToGroupIndex &&
                messageResId == show.messageResId &&
                actionResId == show.actionResId &&
                colorResId == show.colorResId) {
              return true;
            }
          }
          return false;
        }
        return true;
      }

      @Override
      public int hashCode() {
        // Fields are combined with the usual multiplier 31 in declaration order; int overflow
        // wraps, which hashing tolerates.
        return (((((scrollToGroupIndex * 31) + messageResId) * 31) + actionResId) * 31)
            + colorResId;
      }

      @Override
      public String toString() {
        StringBuilder stringBuilder = SqlTableFactory.newToStringBuilder(
            "Show(scrollToGroupIndex="
        );
        stringBuilder.append(scrollToGroupIndex);
        stringBuilder.append(", messageResId=");
        stringBuilder.append(messageResId);
        stringBuilder.append(", actionResId=");
        stringBuilder.append(actionResId);
        stringBuilder.append(", colorResId=");
        // The output lists all four ids in constructor order, ending with colorResId and a closing
        // parenthesis.
        return SqlTableFactory.finishToString(stringBuilder, colorResId, ")");
      }
    }

    public static final class Dismiss extends FormSideEffect {

        public Dismiss() {
            super(null);
        }
    }
}
