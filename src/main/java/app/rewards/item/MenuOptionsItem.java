/*
 * Cart entry for a list of MenuOptions with a quantity, reporting the given id rather than -1. The
 * list is kept by reference, so later changes to it show through.
 */
package app.rewards.item;

import com.meldelia.levelup.core.model.ixletra.MenuOption;

import java.util.List;

public final class MenuOptionsItem extends CartItem {
    public final long id;
    public final List<MenuOption> options;
    public final int quantity;

    public MenuOptionsItem(int i, List<MenuOption> list, long j, int i2) {
        super(i);
        this.options = list;
        this.id = j;
        this.quantity = i2;
    }

    @Override
    public final long getId() {
        return this.id;
    }
}
