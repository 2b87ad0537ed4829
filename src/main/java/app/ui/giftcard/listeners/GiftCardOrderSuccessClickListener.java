/*
 * Click handler that passes every click straight to the success fragment's onButtonClick,
 * whichever view was clicked.
 */
package app.ui.giftcard.listeners;

import android.view.View;

import com.meldelia.levelup.ui.fragment.giftcard.AbstractGiftCardOrderSuccessFragment;

public class GiftCardOrderSuccessClickListener implements View.OnClickListener {

    public final AbstractGiftCardOrderSuccessFragment fragment;

    public GiftCardOrderSuccessClickListener(final AbstractGiftCardOrderSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onButtonClick();
    }
}
