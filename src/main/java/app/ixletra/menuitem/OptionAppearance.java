package app.ixletra.menuitem;

/**
 * How an option row of the menu item form looks. The rows carry it from the row that built them to
 * their copies; nothing in the form reads it.
 */
public final class OptionAppearance {
}
