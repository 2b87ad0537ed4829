package app.client.common.ui.screen.completedorder.viewmodel;

import androidx.annotation.NonNull;

import java.util.List;

import app.message.view.MessageViewState;
import app.mobile.sdk.common.adapter.ListItem;

/**
 * What the completed-order screen shows: the order's rows, a message, and whether it is loading.
 */
public final class CompletedOrderViewState {

    @NonNull
    public final List<? extends ListItem> items;

    @NonNull
    public final MessageViewState messageState;

    public final boolean showProgress;

    public CompletedOrderViewState(@NonNull final List<? extends ListItem> items,
            @NonNull final MessageViewState messageState, final boolean showProgress) {
        this.items = items;
        this.messageState = messageState;
        this.showProgress = showProgress;
    }
}
