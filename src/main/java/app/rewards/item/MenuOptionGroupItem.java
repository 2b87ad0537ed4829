/*
 * Cart entry for a MenuOptionGroup; its id comes from the group, and its selected flag can change
 * after construction.
 */
package app.rewards.item;

import com.meldelia.levelup.core.model.ixletra.MenuOption;
import com.meldelia.levelup.core.model.ixletra.MenuOptionGroup;

public final class MenuOptionGroupItem extends CartItem {
    public final MenuOptionGroup group;
    /**
     * Starts false, only setSelected changes it, and it plays no part in getId.
     */
    public boolean selected;

    public MenuOptionGroupItem(int i, MenuOptionGroup menuOptionGroup, MenuOption menuOption) {
        super(i);
        this.group = menuOptionGroup;
    }

    @Override
    public final long getId() {
        return this.group.getId();
    }

    public final void setSelected(boolean z) {
        this.selected = z;
    }
}
