/*
 * Immutable value holding the add button's label; equality, hashing and the string form are all
 * based on that one text, so two states with the same label compare equal and hash alike.
 */
package app.ixletra.menuitem;

import app.text.SqlTableFactory;

import kotlin.jvm.internal.Intrinsics;

/**
 * The state of the add button.
 *
 * @property text the text of the button.
 */
public final class AddButtonState {

    public final String text;

    /**
     * A null text throws at construction, so text is non-null for every instance and the hashCode
     * fallback to 0 is never used for objects built here.
     */
    public AddButtonState(String text) {
        if (text == null) {
            Intrinsics.checkNotNullParameter(text, "text");
            throw null;
        } else {
            this.text = text;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AddButtonState) {
              AddButtonState state = (AddButtonState) other;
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
        StringBuilder stringBuilder = SqlTableFactory.newToStringBuilder("AddButtonState(text=");
        return SqlTableFactory.finishToString(stringBuilder, this.text, ")");
    }
}
