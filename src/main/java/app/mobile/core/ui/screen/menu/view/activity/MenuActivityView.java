package app.mobile.core.ui.screen.menu.view.activity;

import android.widget.Button;

import androidx.annotation.NonNull;

import app.message.view.EmbeddedMessageViews;

/**
 * The views of the menu's host activity: its message and its cart review button.
 */
public final class MenuActivityView {

    /** The message shown over the menu. */
    @NonNull
    public final EmbeddedMessageViews messageViews;

    /** Opens the review of the cart's order; it shows the cart's total. */
    @NonNull
    public final Button cartReview;

    public MenuActivityView(@NonNull final EmbeddedMessageViews messageViews,
            @NonNull final Button cartReview) {
        this.messageViews = messageViews;
        this.cartReview = cartReview;
    }
}
