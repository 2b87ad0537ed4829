/*
 * When a preset amount is checked, clears and unfocuses the custom amount field, hides the
 * keyboard and stores a copy of the gift card whose value is the checked radio button's id, so
 * each button's id doubles as its amount.
 */
package app.location.listeners2

import android.view.View
import android.widget.RadioGroup
import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.ui.fragment.rewards.SendGiftCardDetailsFragment

/**
 * A [RadioGroup.OnCheckedChangeListener] for the [SendGiftCardDetailsFragment] radio group.
 */
class GiftCardAmountListener(private val fragment: SendGiftCardDetailsFragment) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        fragment.customValueField.clearFocus()
        fragment.hideKeyboard()

        // NO_ID arrives when the group's selection is cleared, and then the stored card is left as
        // it is.
        if (checkedId != View.NO_ID) {
            fragment.customValueField.setText(null)
            fragment.setGiftCardArguments(
                fragment.arguments!!,
                fragment.giftCard.copy(value = MonetaryValue(checkedId.toLong()))
            )
        }
    }
}
