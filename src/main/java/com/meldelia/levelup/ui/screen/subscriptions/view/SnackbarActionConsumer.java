/*
 * Runs the view model's action again when the snackbar's button is pressed, by handing the
 * button's argument back to the view model.
 */
package com.meldelia.levelup.ui.screen.subscriptions.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.meldelia.levelup.ui.screen.subscriptions.viewmodel.ErrorStates;

/**
 * The snackbar's button (retry) runs the failed action again.
 */
public final class SnackbarActionConsumer implements Function1<Object, Unit> {

    public final SubscriptionFragment fragment;

    public SnackbarActionConsumer(final SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(final Object argument) {
        // The cast needs the snackbar to give back a view model event; any other argument throws a
        // ClassCastException here.
        SubscriptionFragment.accessViewModel(fragment).submitAction((ErrorStates) argument);
        return Unit.INSTANCE;
    }
}
