/*
 * A single shared listener: on the keyboard's Done action it hides the soft keyboard, clears the
 * field's focus and consumes the action.
 */
package app.ui.listeners.rewards

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

/**
 * Closes the keyboard when the user finishes typing a custom gift card amount.
 */
object EditorActionListener : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Returning false for other actions lets the field handle them as usual.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false
        }
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
        return true
    }
}
