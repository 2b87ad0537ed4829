/*
 * Forwards each event the view binding emits, such as a retry request, to the fragment's view
 * model.
 */
package app.client.common.ui.screen.completedorder.view;

import com.meldelia.levelup.ui.screen.completedorder.view.CompletedOrderFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.client.common.ui.screen.completedorder.viewmodel.CompletedOrderEvent;

/**
 * Hands the view binding's events to the fragment's view model.
 */
public final class ViewBindingConsumer implements Function1<CompletedOrderEvent, Unit> {

    public final CompletedOrderFragment fragment;

    public ViewBindingConsumer(final CompletedOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(final CompletedOrderEvent event) {
        // The view model is fetched on each call, so every event reaches the fragment's current
        // model.
        CompletedOrderFragment.access$getViewModel(fragment).onEvent(event);
        return Unit.INSTANCE;
    }
}
