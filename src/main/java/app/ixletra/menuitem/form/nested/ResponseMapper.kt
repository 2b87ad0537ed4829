package app.ixletra.menuitem.form.nested

import app.ixletra.menuitem.FormEvent
import app.mobile.client.screens.ixletra.review.events.TipResetEvent
import rx.functions.Func1

/**
 * Turns the saved cart line into the form's status: the item is in the cart, so the form is
 * submitted.
 */
object ResponseMapper : Func1<TipResetEvent, FormEvent> {

    override fun call(saved: TipResetEvent): FormEvent = FormEvent.Submit.instance
}
