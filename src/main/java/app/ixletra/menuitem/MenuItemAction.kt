package app.ixletra.menuitem

/**
 * What the user does on the menu item screen; the screen hands each to [MenuItemViewModel].
 */
sealed class MenuItemAction {

    /** Load the form (the view model asks for it once the screen shows). */
    object Load : MenuItemAction()

    /**
     * One of the screen's buttons: 0 adds the item to the cart, 1 removes the cart line, 2 updates
     * the cart line.
     */
    data class ItemAction(val value: Int) : MenuItemAction()

    /** An option is chosen once more ([add]) or once less. */
    data class OptionChanged(val optionId: Long, val add: Boolean) : MenuItemAction()

    /** The item's quantity was raised (+1) or lowered (-1). */
    data class QuantityChanged(val change: Int) : MenuItemAction()

    /** The special instructions were edited. */
    data class InstructionsChanged(val text: String) : MenuItemAction()
}
