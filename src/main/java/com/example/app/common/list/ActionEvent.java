package com.example.app.common.list;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A user action on a list item (for example a click), with an optional argument.
 */
public final class ActionEvent {

    @NonNull
    public final ListItem item;

    @Nullable
    public final Object argument;

    public ActionEvent(@NonNull final ListItem item, @Nullable final Object argument) {
        this.item = item;
        this.argument = argument;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActionEvent)) {
            return false;
        }
        final ActionEvent event = (ActionEvent) other;
        return item.equals(event.item)
                && (argument == null ? event.argument == null : argument.equals(event.argument));
    }

    @Override
    public int hashCode() {
        return item.hashCode() * 31 + (argument == null ? 0 : argument.hashCode());
    }

    @Override
    public String toString() {
        return "ActionEvent(item=" + item + ", argument=" + argument + ")";
    }
}
