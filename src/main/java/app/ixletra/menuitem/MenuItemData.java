/*
 * Immutable snapshot of one menu item being configured: the item, the instruction text, an
 * optional recipient name, a quantity and an option-selection state object. Every field is final,
 * so a change to any value means building a new instance. Equality, hashing and the string form
 * cover all five fields, which lets two snapshots with the same values be treated as
 * interchangeable.
 */
package app.ixletra.menuitem;

/**
 * Holds the current menu item state.
 */
public final class MenuItemData {

    /**
     * May be null. It is the only reference field the constructor does not check.
     */
    public final java.lang.String recipientName;

    @android.support.annotation.NonNull
    public final com.meldelia.levelup.core.model.ixletra.MenuItem menuItem;
    @android.support.annotation.NonNull
    public final app.ixletra.ui.OptionSelectionState nestedOptionSelectionHelper;
    /**
     * The current instructions. Never null.
     */
    @android.support.annotation.NonNull
    public final java.lang.String instructions;
    /**
     * Current quantity
     */
    public final int quantity;

    public MenuItemData(@android.support.annotation.NonNull com.meldelia.levelup.core.model.ixletra.MenuItem menuItem, @android.support.annotation.NonNull java.lang.String instructions, java.lang.String recipientName, int quantity, @android.support.annotation.NonNull app.ixletra.ui.OptionSelectionState nestedOptionSelectionHelper) {
        // The three non-null parameters are each checked before any field is set.
        // checkNotNullParameter raises an exception naming the parameter, and the following throw
        // null would itself throw a NullPointerException, so a null argument never yields an
        // instance.
        if (menuItem == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(menuItem, "menuItem");
            throw null;
        }
        if (instructions == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(instructions, "instructions");
            throw null;
        }
        if (nestedOptionSelectionHelper == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(nestedOptionSelectionHelper, "nestedOptionSelectionHelper");
            throw null;
        }
        this.menuItem = menuItem;
        this.instructions = instructions;
        this.recipientName = recipientName;
        this.quantity = quantity;
        this.nestedOptionSelectionHelper = nestedOptionSelectionHelper;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object instanceof MenuItemData) {
            MenuItemData menuItemData = (MenuItemData) object;
            // areEqual is null-safe, so two snapshots whose recipientName is null on both sides
            // still compare equal. The quantity is compared as a primitive.
            return kotlin.jvm.internal.Intrinsics.areEqual(menuItem, menuItemData.menuItem)
                    && kotlin.jvm.internal.Intrinsics.areEqual((Object) instructions, (Object) menuItemData.instructions)
                    && kotlin.jvm.internal.Intrinsics.areEqual((Object) recipientName, (Object) menuItemData.recipientName)
                    && (quantity == menuItemData.quantity)
                    && kotlin.jvm.internal.Intrinsics.areEqual(nestedOptionSelectionHelper, menuItemData.nestedOptionSelectionHelper);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the same order as equals with the usual 31 multiplier. Equal
        // snapshots therefore hash alike. A null recipientName contributes 0.
        int result = menuItem != null ? menuItem.hashCode() : 0;
        result = 31 * result + (instructions != null ? instructions.hashCode() : 0);
        result = 31 * result + (recipientName != null ? recipientName.hashCode() : 0);
        result = 31 * result + quantity;
        result = 31 * result + (nestedOptionSelectionHelper != null ? nestedOptionSelectionHelper.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MenuItemData(menuItem=" + menuItem
                + ", instructions=" + instructions
                + ", recipientName=" + recipientName
                + ", quantity=" + quantity
                + ", nestedOptionSelectionHelper=" + nestedOptionSelectionHelper + ')';
    }
}
