package com.meldelia.levelup.ui.screen.subscriptions.view;

import androidx.lifecycle.Observer;

import com.meldelia.levelup.ui.screen.subscriptions.viewmodel.ErrorStates;

/**
 * Shows a failure in the snackbar and routes the other events of the view model to the view
 * binding's router.
 */
public final class ErrorStatesObserver implements Observer<ErrorStates> {

    public final SubscriptionFragment fragment;

    public ErrorStatesObserver(final SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final ErrorStates event) {
        if (event instanceof ErrorStates.Failed) {
            SubscriptionFragment.accessNavigationRouter(fragment).showError(((ErrorStates.Failed) event).error);
        } else {
            SubscriptionFragment.accessViewBinding(fragment).actionRouter.route(event);
        }
    }
}
