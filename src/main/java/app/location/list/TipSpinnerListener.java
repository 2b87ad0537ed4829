/*
 * Applies a percentage tip chosen in the review screen's tip spinner. It reads the percent from
 * the holder's TipChoiceAdapter, marks the order edited on every selection, and dispatches
 * SetTipPercentAction only when the choice changes the tip.
 */
package app.location.list;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import app.client.core.data.operation.action.cart.SetTipPercentAction;
import app.client.core.ui.orderahead.presenter.OrderAheadController;
import app.ixletra.ui.ReviewOrderCallback;

public class TipSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ReviewOrderAdapter.PercentTipViewHolder tipHolder;
    private final ReviewOrderAdapter adapter;

    public TipSpinnerListener(@NonNull final ReviewOrderAdapter.PercentTipViewHolder tipHolder,
                              @NonNull final ReviewOrderAdapter adapter) {
        this.tipHolder = tipHolder;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        final ReviewOrderAdapter.ReviewOrderListener listener = adapter.listener;
        if (listener != null) {
            final int percent = tipHolder.adapter.getItem(position).intValue();
            final ReviewOrderCallback callback = (ReviewOrderCallback) listener;
            callback.fragment.onOrderEdited();
            final OrderAheadController controller = callback.fragment.presenter;
            // Only update when the selection differs from the current percentage tip.
            if (!(percent == controller.configuration.getTipPercent()
                    && controller.configuration.getTipDollars() == null)) {
                // Example: with the tip at 15 percent and no dollar tip, choosing 15 dispatches
                // nothing, while choosing 15 when a dollar tip is set does dispatch. In the
                // dispatch case the presenter's viewableOrder is cleared first.
                controller.viewableOrder = null;
                final Integer tipPercent = percent;
                controller.dispatch(new SetTipPercentAction(tipPercent));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
