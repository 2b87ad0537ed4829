package levelup.resources.pricing;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.ixletra.MenuItem;
import com.meldelia.levelup.core.model.ixletra.MenuOption;
import com.meldelia.levelup.core.model.ixletra.MenuOptionGroup;

import java.util.List;
import java.util.Map;

/**
 * Prices a menu item with chosen options: the item's price plus each chosen option's price times
 * its quantity, over the item's option groups and the groups of the chosen options; the first
 * free choices of a group cost nothing. The sum is multiplied by the number of items.
 */
public final class PriceCalculator {

    @NonNull
    private final MenuItem menuItem;

    /**
     * @param menuItem the item to price.
     */
    public PriceCalculator(@NonNull final MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    /**
     * @param quantities the quantity of each chosen option, by option id.
     * @param quantity the number of items.
     * @return the price of that many items with those options.
     */
    @NonNull
    public MonetaryValue calculate(@NonNull final Map<Long, Integer> quantities, final int quantity) {
        final long each = menuItem.getPriceAmount().getAmount()
                + priceOf(menuItem.getOptionGroups(), quantities);
        return new MonetaryValue(each * quantity);
    }

    private static long priceOf(@NonNull final List<MenuOptionGroup> groups,
            @NonNull final Map<Long, Integer> quantities) {
        long total = 0;
        for (final MenuOptionGroup group : groups) {
            int free = group.getFreeChoices();
            for (final MenuOption option : group.getOptions()) {
                final Integer chosen = quantities.get(option.getId());
                if (chosen == null || chosen <= 0) {
                    continue;
                }
                final int paid = Math.max(0, chosen - free);
                free = Math.max(0, free - chosen);
                total += option.getPriceAmount().getAmount() * paid
                        + priceOf(option.getOptionGroups(), quantities) * chosen;
            }
        }
        return total;
    }
}
