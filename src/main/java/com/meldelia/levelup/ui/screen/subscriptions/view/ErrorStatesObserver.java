package com.meldelia.levelup.ui.screen.subscriptions.view;

import androidx.lifecycle.Observer;

import com.meldelia.levelup.ui.screen.subscriptions.viewmodel.ErrorStates;

import app.subscriptions.mapping.SubscriptionStateMapper;

/**
 * Shows a failure in the snackbar (its message, with retry) and routes the other events of the
 * view model to the view binding's router.
 */
public final class ErrorStatesObserver implements Observer<ErrorStates> {

    public final SubscriptionFragment fragment;

    public ErrorStatesObserver(final SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final ErrorStates event) {
        if (event instanceof ErrorStates.Failed) {
            SubscriptionFragment.accessSnackbarViewBinding(fragment).render(
                    new SubscriptionStateMapper().toErrorState(((ErrorStates.Failed) event).error,
                            true).messageViewState);
        } else {
            SubscriptionFragment.accessViewBinding(fragment).actionRouter.route(event);
        }
    }
}
