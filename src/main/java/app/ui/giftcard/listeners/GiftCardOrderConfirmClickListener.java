/*
 * On click, builds a gift card order request from the confirmation fragment's order value and
 * hands it to a worker fragment that runs it with a matching callback.
 */
package app.ui.giftcard.listeners;

import android.view.View;

import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.giftcard.AbstractGiftCardOrderConfirmationFragment;

import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import network.upload.request.factory.GiftCardOrderRequestFactory;

public class GiftCardOrderConfirmClickListener implements View.OnClickListener {

    public final AbstractGiftCardOrderConfirmationFragment fragment;

    public GiftCardOrderConfirmClickListener(final AbstractGiftCardOrderConfirmationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A new request factory and cache retriever are created on each click, and the order value
        // is read at click time rather than when the listener is built.
        ApiResponse apiResponse = new GiftCardOrderRequestFactory(this.fragment.requireContext(), new CacheRetriever())
                .build(AbstractGiftCardOrderConfirmationFragment.getGiftCardValueOrder(fragment));
        // requireFragmentManager throws IllegalStateException if the fragment is no longer
        // attached when the click arrives.
        LevelUpWorkerFragment.addFragment(this.fragment.requireFragmentManager(), apiResponse,
                new AbstractGiftCardOrderConfirmationFragment.GiftCardOrderRequestCallback(apiResponse,
                        AbstractGiftCardOrderConfirmationFragment.GiftCardOrderRequestCallback.class.getName()));
    }
}
