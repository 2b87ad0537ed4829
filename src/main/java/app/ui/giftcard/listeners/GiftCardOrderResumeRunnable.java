/*
 * Deferred refresh task: when run, it asks the payment-token callbacks' fragment to refresh, but
 * only if that fragment is resumed at that moment.
 */
package app.ui.giftcard.listeners;

import com.meldelia.levelup.ui.fragment.giftcard.AbstractGiftCardOrderFragment;

public class GiftCardOrderResumeRunnable implements Runnable {

    public final AbstractGiftCardOrderFragment.PaymentTokenCallbacks parent;

    public GiftCardOrderResumeRunnable(final AbstractGiftCardOrderFragment.PaymentTokenCallbacks parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // A fragment that is paused or stopped when the task runs is skipped.
        if (parent.fragment.isResumed()) {
            parent.fragment.onRefreshRequired();
        }
    }
}
