package app.menu.message;

/**
 * What the button of a message shown by the menu's host does when it is clicked.
 */
public enum ButtonArgument {
    /** The message has no button. */
    NONE,
    /** Loads the cart's location again. */
    RETRY,
    /** Empties the cart, so ordering can go on. */
    CLEAR_CART
}
