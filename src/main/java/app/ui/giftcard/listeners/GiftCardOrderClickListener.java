/*
 * Click handler that forwards every click on its view to the gift card order fragment's static
 * submit routine. It passes along the fragment it was built with.
 */
package app.ui.giftcard.listeners;

import android.view.View;

import com.meldelia.levelup.ui.fragment.giftcard.AbstractGiftCardOrderFragment;

public class GiftCardOrderClickListener implements View.OnClickListener {

    public final AbstractGiftCardOrderFragment fragment;

    public GiftCardOrderClickListener(final AbstractGiftCardOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AbstractGiftCardOrderFragment.submitOrder(fragment);
    }
}
