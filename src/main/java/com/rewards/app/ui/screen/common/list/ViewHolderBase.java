package com.rewards.app.ui.screen.common.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A list row's holder: inflates the row's layout into the list and binds one item to it; what the
 * user does on the row goes to {@link #eventSender}.
 *
 * @param <T> the list's items.
 * @param <E> the events the rows send.
 */
public abstract class ViewHolderBase<T, E> extends RecyclerView.ViewHolder {

    /** Takes the events of the row. */
    @NonNull
    public final Function1<? super E, Unit> eventSender;

    /**
     * @param parent the list.
     * @param layoutRes the row's layout.
     * @param eventSender takes the events of the row.
     */
    public ViewHolderBase(@NonNull final ViewGroup parent, @LayoutRes final int layoutRes,
            @NonNull final Function1<? super E, Unit> eventSender) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        this.eventSender = eventSender;
    }

    /**
     * Shows the item in the row.
     *
     * @param item the item.
     */
    public abstract void bind(T item);
}
