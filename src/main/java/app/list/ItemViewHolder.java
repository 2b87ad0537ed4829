package app.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A list row's view holder: inflates its layout into the list and binds a {@link ListItem} to
 * it. Actions on the row go to the action listener as {@link ActionEvent}s.
 */
public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    private final Function1<? super ActionEvent, Unit> actionListener;

    public ItemViewHolder(@NonNull final ViewGroup parent, @LayoutRes final int layoutRes,
                          @Nullable final Function1<? super ActionEvent, Unit> actionListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        this.actionListener = actionListener;
    }

    /** Shows {@code item} in this row. */
    public abstract void bind(@NonNull ListItem item);

    /** Reports an action with {@code data} on {@code item} to the listener, if there is one. */
    public final void dispatchItemAction(@NonNull final ListItem item, @Nullable final Object data) {
        if (actionListener != null) {
            actionListener.invoke(new ActionEvent(item, data));
        }
    }

    /**
     * Static form of {@link #dispatchItemAction(ListItem, Object)} whose {@code data} argument is
     * left out (a plain click, null data) when bit 2 of {@code defaults} is set.
     */
    public static void dispatchItemAction(@NonNull final ItemViewHolder holder,
                                          @NonNull final ListItem item, @Nullable final Object data,
                                          final int defaults, @Nullable final Object unused) {
        holder.dispatchItemAction(item, (defaults & 2) != 0 ? null : data);
    }
}
