/*
 * Observes the view model's state LiveData and passes each new state to the fragment's view
 * binding to render.
 */
package app.client.common.ui.screen.completedorder.view;

import androidx.lifecycle.Observer;

import com.meldelia.levelup.ui.screen.completedorder.view.CompletedOrderFragment;

import app.client.common.ui.screen.completedorder.viewmodel.CompletedOrderViewState;

/**
 * Renders each state the view model gives through the fragment's view binding.
 */
public final class CompletedOrderEventObserver implements Observer<CompletedOrderViewState> {

    public final CompletedOrderFragment fragment;

    public CompletedOrderEventObserver(final CompletedOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final CompletedOrderViewState state) {
        // The binding is looked up from the fragment on each change, so the observer never keeps
        // its own reference to one.
        CompletedOrderFragment.access$getViewBinding(fragment).render(state);
    }
}
