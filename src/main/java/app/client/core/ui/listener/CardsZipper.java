package app.client.core.ui.listener;

import androidx.annotation.NonNull;

import com.app.sdk.domain.constants.AppConstantsResult;
import com.meldelia.levelup.ui.fragment.PaymentMethodMultiCardFragment;

import app.client.core.domain.usecase.ObController;
import rx.functions.Func2;

/**
 * Shows the loaded cards in the card list once the app's constants are there too, with the
 * constants' card settings, and ends the list's loading state.
 */
public final class CardsZipper
        implements Func2<AppConstantsResult, ObController.Result.Success, Boolean> {

    @NonNull
    private final PaymentMethodMultiCardFragment fragment;

    /**
     * @param fragment the card list.
     */
    public CardsZipper(@NonNull final PaymentMethodMultiCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Boolean call(final AppConstantsResult constants,
            final ObController.Result.Success loaded) {
        if (!fragment.isAdded()) {
            return false;
        }
        fragment.setCreditCards(loaded.getCards());
        fragment.applyCardSettings(constants);
        fragment.setContentShown(true);
        return true;
    }
}
