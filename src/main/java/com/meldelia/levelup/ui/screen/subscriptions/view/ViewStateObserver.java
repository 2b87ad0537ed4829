/*
 * Hands each view state the view model posts to the fragment's view binding, which draws it.
 */
package com.meldelia.levelup.ui.screen.subscriptions.view;

import androidx.lifecycle.Observer;

import com.meldelia.levelup.ui.screen.subscriptions.viewmodel.ViewState;

/**
 * Renders each view state of the view model.
 */
public final class ViewStateObserver implements Observer<ViewState> {

    public final SubscriptionFragment fragment;

    public ViewStateObserver(final SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final ViewState state) {
        // The binding is read on every change, not stored in this observer.
        SubscriptionFragment.accessViewBinding(fragment).render(state);
    }
}
