package app.ui.listeners.rewards

import android.view.View
import com.meldelia.levelup.ui.fragment.rewards.SendGiftCardFormFragment

/**
 * Submits the gift card form when the user may pay; otherwise shows why they can't.
 */
class SubmitClickListener(private val fragment: SendGiftCardFormFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        if (fragment.paymentEligible) {
            fragment.submitForm()
        } else {
            fragment.showNotPaymentEligibleDialog()
        }
    }
}
