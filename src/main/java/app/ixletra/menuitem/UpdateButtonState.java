/*
 * Immutable value holding the update button's label; equality, hashing and the string form all
 * come from that text, so states with the same label compare equal and hash alike.
 */
package app.ixletra.menuitem;

import app.text.SqlTableFactory;

import kotlin.jvm.internal.Intrinsics;

/**
 * The state of the update button.
 *
 * @property text the text of the button.
 */
public final class UpdateButtonState {

    public final String text;

    /**
     * A null label throws here, so text is non-null for every instance and the hashCode fallback
     * to 0 never applies.
     */
    public UpdateButtonState(String str) {
        if (str != null) {
            this.text = str;
        } else {
            Intrinsics.checkNotNullParameter(str, "text");
            throw null;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof UpdateButtonState) {
              UpdateButtonState state = (UpdateButtonState) other;
              if (Intrinsics.areEqual((Object) this.text, (Object) state.text)) {
                return true;
              }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.text;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = SqlTableFactory.newToStringBuilder("UpdateButtonState(text=");
        return SqlTableFactory.finishToString(stringBuilder, this.text, ")");
    }
}
