/*
 * On click, settles the gift card's value, then either shows an error dialog for a zero amount or
 * hands the card on to the fragment.
 */
package app.location.listeners2

import android.view.View
import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.ui.fragment.rewards.SendGiftCardDetailsFragment

/**
 * Applies the entered or selected value to the gift card when clicked.
 */
class GiftCardSendClickListener(
    private val fragment: SendGiftCardDetailsFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val customString = fragment.customValueField.text.toString()

        // Typed text takes priority over the radio selection. With no text and nothing checked,
        // the value resets to an empty MonetaryValue. With no text and a checked button, neither
        // branch runs and the value already stored is kept.
        when {
            customString.isNotEmpty() -> fragment.setGiftCardArguments(
                fragment.arguments!!,
                fragment.giftCard.copy(value = fragment.customValue)
            )
            fragment.valueGroup.checkedRadioButtonId == View.NO_ID -> fragment.setGiftCardArguments(
                fragment.arguments!!,
                fragment.giftCard.copy(value = MonetaryValue())
            )
        }

        if (fragment.giftCard.value.amount == 0L) {
            fragment.showErrorDialog()
        } else {
            fragment.onGiftCardChosen(fragment.giftCard)
        }
    }
}
