package app.ixletra.menuitem

/**
 * How the menu item form ended: the item was put in the cart (added or its line updated), or its
 * cart line was removed.
 */
enum class FormResult {
    Updated,
    Removed
}
