package app.ixletra.menuitem.form.nested

import app.ixletra.menuitem.FormState

/**
 * One change to the menu-item form (an option's quantity, saving the item ...): gives the form
 * state that follows [FormState] once the change is made.
 */
abstract class FormReducer {

    /** @return the form after the change; the given state when the change is refused. */
    abstract fun reduce(formState: FormState): FormState
}
