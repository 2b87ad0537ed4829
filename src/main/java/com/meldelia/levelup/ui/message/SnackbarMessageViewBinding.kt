/*
 * Turns a MessageViewState into a Snackbar on the parent view of the given SnackbarMessageViews.
 * Nothing is shown unless showMessage is set. An action button is added only when showButton is
 * set, and its clicks go to a SnackbarMessageClickListener built from this binding and the state.
 * The Snackbar's text is limited to a line count taken from an integer resource.
 */
package com.meldelia.levelup.ui.message

import android.widget.TextView

import com.google.android.material.snackbar.Snackbar

import app.message.view.MessageViewState
import app.message.view.SnackbarMessageClickListener
import app.message.view.SnackbarMessageViews
import app.resources.strings.IdRes
import app.resources.strings.IntegerRes

/**
 * Binds a [MessageViewState] to the provided [SnackbarMessageViews].
 */
internal class SnackbarMessageViewBinding constructor(val views: SnackbarMessageViews) : MessageViewBinding() {

    override fun render(state: MessageViewState) {
        if (!state.showMessage) return

        Snackbar.make(views.parentView,
                      state.messageText.format(views.parentView.context),
                      state.duration).run {
            if (state.showButton) {
                setAction(state.buttonText.format(views.parentView.context), SnackbarMessageClickListener(this@SnackbarMessageViewBinding, state))
            }

            // Looks up the Snackbar's own text view, so that its line limit can be raised or
            // lowered from the resource value.
            val view: TextView = view.findViewById<TextView>(IdRes.snackbar_text) as TextView
            view.maxLines = view.resources.getInteger(IntegerRes.levelup_snackbar_text_max_lines)

            return show()
        }
    }
}
