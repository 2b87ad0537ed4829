package app.list;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An action taken on a row of a list (for example a click): the row's item and the action's
 * data, which is null for a plain click.
 */
public final class ActionEvent {

    @NonNull
    public final ListItem item;

    @Nullable
    public final Object data;

    public ActionEvent(@NonNull final ListItem item, @Nullable final Object data) {
        this.item = item;
        this.data = data;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActionEvent)) {
            return false;
        }
        ActionEvent event = (ActionEvent) other;
        return item.equals(event.item) && (data == null ? event.data == null : data.equals(event.data));
    }

    @Override
    public int hashCode() {
        return item.hashCode() * 31 + (data != null ? data.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ActionEvent(item=" + item + ", data=" + data + ")";
    }
}
