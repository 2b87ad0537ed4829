package app.menu.viewstate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.message.view.MessageViewState;
import app.mobile.client.ui.text.AmountFormatter;
import app.mobile.client.ui.text.FormattedText;

/**
 * The view state of the menu's host: a message over the menu, or the cart review button.
 */
public final class MenuScreenViewState {

    /** True if the message is shown. */
    public final boolean showMessage;

    /** The message. */
    @NonNull
    public final MessageViewState messageViewState;

    /** True if the cart review button is shown. */
    public final boolean showCartReview;

    /** The text of the cart review button. */
    @NonNull
    public final FormattedText cartReviewText;

    /**
     * Bits of {@code defaults} give the default of the matching argument: 1 no message shown, 2 an
     * empty message, 4 no cart review shown and 8 an empty cart review text.
     */
    public MenuScreenViewState(final boolean showMessage,
            @Nullable final MessageViewState messageViewState, final boolean showCartReview,
            @Nullable final FormattedText cartReviewText, final int defaults) {
        this.showMessage = (defaults & 1) == 0 && showMessage;
        this.messageViewState = (defaults & 2) != 0 || messageViewState == null
                ? new MessageViewState() : messageViewState;
        this.showCartReview = (defaults & 4) == 0 && showCartReview;
        this.cartReviewText = (defaults & 8) != 0 || cartReviewText == null
                ? AmountFormatter.EMPTY : cartReviewText;
    }

    @Override
    public String toString() {
        return "MenuScreenViewState(showMessage=" + showMessage + ", messageViewState="
                + messageViewState + ", showCartReview=" + showCartReview + ", cartReviewText="
                + cartReviewText + ")";
    }
}
