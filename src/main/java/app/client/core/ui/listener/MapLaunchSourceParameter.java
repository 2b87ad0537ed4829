package app.client.core.ui.listener;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.PaymentMethodMultiCardFragment;

import app.client.core.domain.usecase.ObController;
import rx.functions.Action1;

/**
 * Shows the cards once a card was made the default, and refreshes the payment method it changed.
 */
public final class MapLaunchSourceParameter implements Action1<ObController.Result.Promoted> {

    @NonNull
    private final PaymentMethodMultiCardFragment fragment;

    /**
     * @param fragment the card list.
     */
    public MapLaunchSourceParameter(@NonNull final PaymentMethodMultiCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(final ObController.Result.Promoted promoted) {
        if (fragment.isAdded()) {
            fragment.setCreditCards(promoted.getCards());
            fragment.startRefreshWorker();
        }
    }
}
