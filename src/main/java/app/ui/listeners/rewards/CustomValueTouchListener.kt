package app.ui.listeners.rewards

import android.view.MotionEvent
import android.view.View
import android.widget.RadioGroup
import app.resources.strings.IdRes
import com.meldelia.levelup.ui.fragment.rewards.SendGiftCardDetailsFragment

/**
 * Touching the custom gift card amount field clears the chosen preset amount, so the amount the
 * user types is the one that counts.
 */
class CustomValueTouchListener(private val fragment: SendGiftCardDetailsFragment) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            fragment.view?.findViewById<RadioGroup>(IdRes.levelup_send_gift_card_details_value_group)
                ?.clearCheck()
        }
        // Not consumed: the field still takes focus and shows the keyboard.
        return false
    }
}
