package com.rewards.app.ui.screen.common.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Makes the holders of a list's rows by view type; each holder sends its events to
 * {@link #eventSender}.
 *
 * @param <T> the list's items.
 * @param <E> the events the rows send.
 */
public abstract class ViewHolderFactoryBase<T, E> {

    /** Takes the events of every row. */
    @NonNull
    public final Function1<? super E, Unit> eventSender;

    public ViewHolderFactoryBase(@NonNull final Function1<? super E, Unit> eventSender) {
        this.eventSender = eventSender;
    }

    /**
     * @param viewGroup the list.
     * @param viewType the row's view type.
     * @return a holder for a row of that type.
     */
    @NonNull
    public abstract ViewHolderBase<T, E> createViewHolder(@NonNull ViewGroup viewGroup,
            int viewType);
}
