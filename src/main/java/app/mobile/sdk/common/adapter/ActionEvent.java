package app.mobile.sdk.common.adapter;

/**
 * An action that a row fired: the row's item and optional data telling which action it was
 * (for example which button of the row was clicked).
 */
public final class ActionEvent {

    public final ListItem item;
    public final Object data;

    public ActionEvent(ListItem item, Object data) {
        this.item = item;
        this.data = data;
    }

    public ActionEvent(ListItem item) {
        this(item, null);
    }

    public ListItem getItem() {
        return item;
    }

    public Object getData() {
        return data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActionEvent)) {
            return false;
        }
        ActionEvent other = (ActionEvent) obj;
        return java.util.Objects.equals(item, other.item) && java.util.Objects.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(item, data);
    }

    @Override
    public String toString() {
        return "ActionEvent(item=" + item + ", data=" + data + ")";
    }
}
