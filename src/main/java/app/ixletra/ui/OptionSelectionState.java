/*
 * Tracks which options of one menu item are chosen, and in what quantity, keyed by option id, and
 * prices the result. The constructor seeds the quantities from the item's default options.
 * selectOption and deselect keep nested choices consistent by cascading into the option groups
 * beneath an option, and setQuantity decides which of them to call. findOption resolves ids by
 * scanning the item's nested groups, and equality and hash code use only the item and the
 * quantities.
 */
package app.ixletra.ui;

import com.meldelia.levelup.core.model.ixletra.MenuItem;
import com.meldelia.levelup.core.model.ixletra.MenuOption;
import com.meldelia.levelup.core.model.ixletra.MenuOptionGroup;

import levelup.resources.pricing.PriceCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class OptionSelectionState {
    public final MenuItem menuItem;
    /**
     * Maps option id to chosen quantity; an id counts as selected exactly when it is a key,
     * whatever its value.
     */
    public final Map<Long, Integer> quantities;
    /**
     * Every option of the nested groups, by id; when an id repeats, the option met later wins.
     */
    public final Map<Long, MenuOption> optionsById;

    public OptionSelectionState(final MenuItem menuItem) {
        this.menuItem = menuItem;
        final List<Long> defaultOptionIds = new ArrayList();
        Iterator groupIterator = menuItem.getNestedOptionGroups().iterator();

        while (groupIterator.hasNext()) {
            MenuOptionGroup group = (MenuOptionGroup) groupIterator.next();
            defaultOptionIds.addAll(group.getDefaultOptionIds());
        }

        // Defaults are gathered from all nested groups but applied from the top-level groups down,
        // so a default counts only if every option above it is also a default. Example: if
        // top-level option 1 is not a default, its child default 7 is left out even though 7 is in
        // the list.
        this.quantities = this.computeDefaults((List) this.menuItem.getOptionGroups(),
                (List) defaultOptionIds);
        this.optionsById = new HashMap();
        groupIterator = this.menuItem.getNestedOptionGroups().iterator();

        while (groupIterator.hasNext()) {
            MenuOptionGroup optionGroup = (MenuOptionGroup) groupIterator.next();
            Iterator optionIterator = optionGroup.getOptions().iterator();

            while (optionIterator.hasNext()) {
                MenuOption option = (MenuOption) optionIterator.next();
                optionsById.put(option.getId(), option);
            }
        }

    }

    public List<MenuOptionGroup> getNestedGroups() {
        return menuItem.getNestedOptionGroups();
    }

    /**
     * @return every option group of the item, nested ones included (as the form reducers name
     * them).
     */
    public List<MenuOptionGroup> getNestedOptionGroups() {
        return getNestedGroups();
    }

    public List<MenuOptionGroup> getOptionGroups() {
        return menuItem.getOptionGroups();
    }

    public final void deselect(long optionId) {
        this.quantities.remove(optionId);
        MenuOption optionToDeselect = findOption(optionId);
        // An id that no nested group holds only loses its map entry. Otherwise every option in the
        // groups under it is deselected recursively, selected or not, so no child stays chosen
        // under an unchosen parent.
        if (optionToDeselect != null && optionToDeselect.getOptionGroups() != null) {
            Iterator optionGroupItr =
                    optionToDeselect.getOptionGroups().iterator();

            while (optionGroupItr.hasNext()) {
                MenuOptionGroup group = (MenuOptionGroup) optionGroupItr.next();

                MenuOption childOption;
                for (Iterator optionsItr = group.getOptions().iterator(); optionsItr
                        .hasNext(); this.deselect(childOption.getId())) {
                    childOption = (MenuOption) optionsItr.next();
                }
            }

        }
    }

    // Two states are equal when their item and selected quantities are equal.
    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (obj != null && obj.getClass() == OptionSelectionState.class) {
            OptionSelectionState other = (OptionSelectionState) obj;
            if (this.menuItem.equals(other.menuItem) && this.quantities.equals(other.quantities)) {
                result = true;
                return result;
            }
        }

        result = false;
        return result;
    }

    @Override
    public int hashCode() {
        return this.menuItem.hashCode() + this.quantities.hashCode();
    }

    public long calculatePrice(int quantity) {
        // A calculator built for the item is given the current option quantities and the item
        // quantity; only the amount of its result is returned.
        return (new PriceCalculator(menuItem)).calculate(quantities, quantity).getAmount();
    }

    /**
     * @return the price of the item with the current selections, for the given quantity (as the
     * form reducers name {@link #calculatePrice(int)}).
     */
    public long getTotalPrice(int quantity) {
        return calculatePrice(quantity);
    }

    public void setQuantity(long optionId, int quantity) {
        Integer currentQuantity = (Integer) this.quantities.get(optionId);
        // Zero removes the option and its descendants; an unselected id is selected together with
        // its child defaults; an already selected id only has its count replaced, with no cascade.
        // Example: setQuantity(5, 2) on an unselected 5 stores 2 and gives each child default 1,
        // and a later setQuantity(5, 3) changes only 5.
        if (quantity == 0) {
            this.deselect(optionId);
        } else if (currentQuantity == null) {
            this.selectOption(optionId, quantity);
        } else {
            this.quantities.put(optionId, quantity);
        }

    }

    public boolean isSelected(long optionId) {
        return this.quantities.keySet().contains(optionId);
    }

    public final void selectOption(long optionId, int quantity) {
        this.quantities.put(optionId, quantity);
        MenuOption optionToSelect = findOption(optionId);
        // Each default of the groups under the chosen option is selected at quantity 1,
        // recursively, which resets the count of a default that was already chosen back to 1.
        if (optionToSelect != null && optionToSelect.getOptionGroups() != null) {
            Iterator optionGroupIterator = optionToSelect.getOptionGroups().iterator();

            while (optionGroupIterator.hasNext()) {
                MenuOptionGroup group = (MenuOptionGroup) optionGroupIterator.next();
                Iterator defaultIdIterator = group.getDefaultOptionIds().iterator();

                while (defaultIdIterator.hasNext()) {
                    long defaultOptionId = ((Number) defaultIdIterator.next()).longValue();
                    this.selectOption(defaultOptionId, 1);
                }
            }

        }
    }

    public MenuOption findOption(long optionId) {


        // Linear scan in group order that returns the first match, or null when no nested group
        // holds the id.
        Iterator optionGroupIterator = menuItem.getNestedOptionGroups().iterator();
        while (optionGroupIterator.hasNext()) {
            MenuOptionGroup optionGroup = (MenuOptionGroup) optionGroupIterator.next();
            Iterator optionIterator = optionGroup.getOptions().iterator();
            while (optionIterator.hasNext()) {
                MenuOption option = (MenuOption) optionIterator.next();
                if (option.getId() == optionId) {
                    return option;
                }
            }
        }
        return null;


    }


    public final Map<Long, Integer> computeDefaults(
            List<MenuOptionGroup> optionGroups,
            List<Long> defaultOptionIds) {
        Map<Long, Integer> defaultQuantityMap = new HashMap<>();

        Iterator optionGroupIterator = optionGroups.iterator();
        while (optionGroupIterator.hasNext()) {
            MenuOptionGroup group = (MenuOptionGroup) optionGroupIterator.next();
            Iterator optionIterator = group.getOptions().iterator();
            while (optionIterator.hasNext()) {
                MenuOption option = (MenuOption) optionIterator.next();
                // An option enters the map only when its id is a default, and only then are its
                // own groups searched; each call returns a new map.
                if (defaultOptionIds.contains(option.getId())) {
                    defaultQuantityMap.put(option.getId(), 1);
                    if (option.getOptionGroups() != null) {
                        defaultQuantityMap.putAll(computeDefaults(option.getOptionGroups(),
                                defaultOptionIds));
                    }
                }

            }
        }
        return defaultQuantityMap;
    }
}
