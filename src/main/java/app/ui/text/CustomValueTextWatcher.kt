package app.ui.text

import android.text.Editable
import android.text.TextWatcher
import com.meldelia.levelup.core.model.MonetaryValue

/**
 * Shows the custom gift card amount as money while the user types its digits: "1250" reads
 * "$12.50". The amount is read back in cents by dropping the currency symbol and the point.
 */
class CustomValueTextWatcher : TextWatcher {

    /**
     * Whether this watcher is rewriting the text itself, so that change is not formatted again.
     */
    private var formatting = false

    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
        // Only the result of a change is formatted.
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        // Only the result of a change is formatted.
    }

    override fun afterTextChanged(editable: Editable) {
        if (formatting) {
            return
        }
        val digits = editable.toString().filter { it.isDigit() }.trimStart('0')
        val formatted = if (digits.isEmpty()) {
            ""
        } else {
            val cents = digits.padStart(3, '0')
            MonetaryValue.DEFAULT_CURRENCY_SYMBOL + cents.dropLast(2) + "." + cents.takeLast(2)
        }
        if (formatted != editable.toString()) {
            formatting = true
            editable.replace(0, editable.length, formatted)
            formatting = false
        }
    }
}
