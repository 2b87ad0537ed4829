package com.example.app.common.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shows one kind of {@link ListItem}: inflates its layout under the list, binds items to it and
 * reports the user's actions on them to the list's action listener.
 */
public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Bit of the defaults mask of the constructor: the holder reports no actions.
     */
    private static final int NO_LISTENER_DEFAULT = 4;

    /**
     * Bit of the defaults mask of {@link #dispatch$default}: no argument.
     */
    private static final int NO_ARGUMENT_DEFAULT = 2;

    @NonNull
    public final Function1<? super ActionEvent, Unit> actionListener;

    public ItemViewHolder(@NonNull final ViewGroup parent, @LayoutRes final int layoutResId,
            @Nullable final Function1<? super ActionEvent, Unit> actionListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        this.actionListener = actionListener == null ? event -> Unit.INSTANCE : actionListener;
    }

    /**
     * A bit set in the mask takes the default for that argument: bit 4, no action listener.
     */
    public ItemViewHolder(@NonNull final ViewGroup parent, @LayoutRes final int layoutResId,
            @Nullable final Function1<? super ActionEvent, Unit> actionListener, final int defaults) {
        this(parent, layoutResId, (defaults & NO_LISTENER_DEFAULT) != 0 ? null : actionListener);
    }

    /**
     * Shows the item.
     */
    public abstract void bind(@NonNull ListItem item);

    /**
     * Reports an action on the item, with an optional argument.
     */
    public void dispatch(@NonNull final ListItem item, @Nullable final Object argument) {
        actionListener.invoke(new ActionEvent(item, argument));
    }

    /**
     * Reports the item's new state (after an edit in the holder), with an optional argument.
     */
    public void onNextItem(@NonNull final ListItem item, @Nullable final Object argument) {
        dispatch(item, argument);
    }

    /**
     * {@link #dispatch} where bit 2 of the mask leaves out the argument.
     */
    public static void dispatch$default(@NonNull final ItemViewHolder holder,
            @NonNull final ListItem item, @Nullable final Object argument, final int defaults,
            @Nullable final Object unused) {
        holder.dispatch(item, (defaults & NO_ARGUMENT_DEFAULT) != 0 ? null : argument);
    }

    /**
     * {@link #onNextItem} where bit 2 of the mask leaves out the argument.
     */
    public static void onNextItem$default(@NonNull final ItemViewHolder holder,
            @NonNull final ListItem item, @Nullable final Object argument, final int defaults,
            @Nullable final Object unused) {
        holder.onNextItem(item, (defaults & NO_ARGUMENT_DEFAULT) != 0 ? null : argument);
    }
}
