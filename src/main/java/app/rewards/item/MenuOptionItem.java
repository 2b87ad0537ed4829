/*
 * Cart entry for one MenuOption; it reports the id passed at construction instead of CartItem's
 * -1.
 */
package app.rewards.item;

import com.meldelia.levelup.core.model.ixletra.MenuOption;

public final class MenuOptionItem extends CartItem {
    public final long id;
    public final MenuOption option;

    public MenuOptionItem(int i, MenuOption menuOption, long j) {
        super(i);
        this.option = menuOption;
        this.id = j;
    }

    @Override
    public final long getId() {
        return this.id;
    }
}
