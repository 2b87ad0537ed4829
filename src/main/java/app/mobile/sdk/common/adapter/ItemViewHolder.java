package app.mobile.sdk.common.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A view holder that inflates its row layout into the parent and binds a {@link ListItem}. Rows
 * report clicks through {@link #fireAction(ListItem, Object)} to the action listener given at
 * construction (rows without actions pass none).
 */
public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    public final Function1<? super ActionEvent, Unit> actionListener;

    public ItemViewHolder(ViewGroup parent, int layoutRes,
            Function1<? super ActionEvent, Unit> actionListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        this.actionListener = actionListener;
    }

    /**
     * Kotlin's default-argument form: bit 4 of {@code mask} set means no action listener was
     * given.
     */
    public ItemViewHolder(ViewGroup parent, int layoutRes,
            Function1<? super ActionEvent, Unit> actionListener, int mask) {
        this(parent, layoutRes, (mask & 4) != 0 ? null : actionListener);
    }

    /** Shows {@code item} in this row. */
    public abstract void bind(ListItem item);

    /** Sends an {@link ActionEvent} for {@code item} to the action listener, if there is one. */
    public void fireAction(ListItem item, Object data) {
        if (actionListener != null) {
            actionListener.invoke(new ActionEvent(item, data));
        }
    }

    /**
     * Kotlin's default-argument form of {@link #fireAction(ListItem, Object)}: bit 2 of
     * {@code mask} set means no data.
     */
    public static void fireAction(ItemViewHolder holder, ListItem item, Object data, int mask,
            Object unused) {
        holder.fireAction(item, (mask & 2) != 0 ? null : data);
    }

    /** Reports an action on {@code item}, with an optional argument (as {@link #fireAction}). */
    public void dispatch(ListItem item, Object argument) {
        fireAction(item, argument);
    }

    /** Reports the item's new state (after an edit in the holder), with an optional argument. */
    public void onNextItem(ListItem item, Object argument) {
        dispatch(item, argument);
    }

    /** {@link #dispatch} where bit 2 of the mask leaves out the argument. */
    public static void dispatch$default(ItemViewHolder holder, ListItem item, Object argument,
            int mask, Object unused) {
        holder.dispatch(item, (mask & 2) != 0 ? null : argument);
    }

    /** {@link #onNextItem} where bit 2 of the mask leaves out the argument. */
    public static void onNextItem$default(ItemViewHolder holder, ListItem item, Object argument,
            int mask, Object unused) {
        holder.onNextItem(item, (mask & 2) != 0 ? null : argument);
    }
}
