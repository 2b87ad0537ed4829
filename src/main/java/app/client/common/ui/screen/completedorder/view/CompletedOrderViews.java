package app.client.common.ui.screen.completedorder.view;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.message.view.EmbeddedMessageViews;

/**
 * The views of the completed-order screen: its progress overlay, its embedded message and the
 * order's list.
 */
public final class CompletedOrderViews {

    @NonNull
    public final FrameLayout progress;

    @NonNull
    public final EmbeddedMessageViews messageViews;

    @NonNull
    public final RecyclerView recyclerView;

    public CompletedOrderViews(@NonNull final FrameLayout progress,
            @NonNull final EmbeddedMessageViews messageViews,
            @NonNull final RecyclerView recyclerView) {
        this.progress = progress;
        this.messageViews = messageViews;
        this.recyclerView = recyclerView;
    }
}
