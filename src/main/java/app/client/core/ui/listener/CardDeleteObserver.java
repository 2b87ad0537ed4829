package app.client.core.ui.listener;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.ui.fragment.PaymentMethodMultiCardFragment;

import app.client.core.domain.usecase.ObController;
import rx.functions.Action1;

/**
 * Shows the cards left once a card was deleted. When the deleted card was the default one and
 * the server made another the default, tells the user which.
 */
public final class CardDeleteObserver implements Action1<ObController.Result.Success> {

    @NonNull
    private final PaymentMethodMultiCardFragment fragment;

    /** The deleted card. */
    @NonNull
    private final CreditCard card;

    /**
     * @param fragment the card list.
     * @param card the deleted card.
     */
    public CardDeleteObserver(@NonNull final PaymentMethodMultiCardFragment fragment,
            @NonNull final CreditCard card) {
        this.fragment = fragment;
        this.card = card;
    }

    @Override
    public void call(final ObController.Result.Success result) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.setCreditCards(result.getCards());
        fragment.startRefreshWorker();
        if (card.isPromoted()) {
            for (final CreditCard left : result.getCards()) {
                if (left.isPromoted()) {
                    fragment.showPaymentMethodUpdatedDialog(card, left);
                    return;
                }
            }
        }
    }
}
