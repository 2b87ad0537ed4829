package app.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.ixletra.MenuItem;
import com.meldelia.levelup.core.model.ixletra.MenuOption;
import com.meldelia.levelup.core.model.ixletra.MenuOptionGroup;
import com.meldelia.levelup.core.model.ixletra.Nutrition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.R;

/**
 * Writes the one-line description of a menu item as it is configured: the chosen options (each
 * with its quantity when more than one), then the calories when the app shows them (bool
 * {@code levelup_enable_item_and_all_selected_options_calories}). The menu lists describe an item
 * with its default options; the item screens and the cart with the options chosen.
 */
public final class CartItemDescriber {

    /** Separates the parts of a description. */
    private static final String SEPARATOR = ", ";

    private CartItemDescriber() {
    }

    /**
     * @param context a context, for the resources.
     * @return whether the app shows calories.
     */
    public static boolean shouldShowCalories(@NonNull final Context context) {
        return context.getResources()
                .getBoolean(R.bool.levelup_enable_item_and_all_selected_options_calories);
    }

    /**
     * @param context a context, for the resources.
     * @param menuItem the item to describe.
     * @return a builder describing the item with its default options, one of it; set the options
     * chosen or the quantity before {@link Builder#build()}.
     */
    @NonNull
    public static Builder describe(@NonNull final Context context, @NonNull final MenuItem menuItem) {
        return new Builder(context, menuItem);
    }

    /**
     * @param context a context, for the resources.
     * @param menuItem the item.
     * @return the item's calories as shown ("450 cal"); empty when they are unknown or the app
     * does not show calories.
     */
    @NonNull
    public static Description describeCalories(@NonNull final Context context,
            @NonNull final MenuItem menuItem) {
        final String calories = describe(context, menuItem).calories();
        return new Description(calories == null ? "" : calories);
    }

    /** A finished description. */
    public static final class Description {

        @NonNull
        private final String text;

        public Description(@NonNull final String text) {
            this.text = text;
        }

        @NonNull
        public String getText() {
            return text;
        }
    }

    /** Collects what a description says, then writes it. */
    public static final class Builder {

        @NonNull
        public final Context context;

        @NonNull
        public final MenuItem menuItem;

        /**
         * The chosen quantity of each option, by option id; null describes the item with the
         * default options of its groups.
         */
        @Nullable
        public Map<Long, Integer> quantities;

        /** How many of the item are ordered; the calories are those of all of them. */
        public int quantity = 1;

        public Builder(@NonNull final Context context, @NonNull final MenuItem menuItem) {
            this.context = context;
            this.menuItem = menuItem;
        }

        /**
         * @return the chosen options, then the calories, separated by {@link #SEPARATOR}; empty
         * when there is nothing to say.
         */
        @NonNull
        public String build() {
            final List<String> parts = new ArrayList<>();
            for (final MenuOptionGroup group : menuItem.getOptionGroups()) {
                addOptions(group, parts);
            }
            final String calories = calories();
            if (calories != null) {
                parts.add(calories);
            }
            final StringBuilder text = new StringBuilder();
            for (final String part : parts) {
                if (text.length() > 0) {
                    text.append(SEPARATOR);
                }
                text.append(part);
            }
            return text.toString();
        }

        /** Adds the group's chosen options, in the group's order. */
        private void addOptions(@NonNull final MenuOptionGroup group,
                @NonNull final List<String> parts) {
            for (final MenuOption option : group.getOptions()) {
                final int optionQuantity = quantityOf(group, option);
                if (optionQuantity == 1) {
                    parts.add(option.getName());
                } else if (optionQuantity > 1) {
                    parts.add(optionQuantity + " " + option.getName());
                }
            }
        }

        private int quantityOf(@NonNull final MenuOptionGroup group,
                @NonNull final MenuOption option) {
            final Long id = Long.valueOf(option.getId());
            if (quantities == null) {
                return group.getDefaultOptionIds().contains(id) ? 1 : 0;
            }
            final Integer chosen = quantities.get(id);
            return chosen == null ? 0 : chosen.intValue();
        }

        /**
         * @return the calories of {@link #quantity} of the item, as shown; null when they are
         * unknown or not shown.
         */
        @Nullable
        String calories() {
            final Nutrition nutrition = menuItem.getNutrition();
            if (!shouldShowCalories(context) || nutrition == null
                    || nutrition.getCalories() == null) {
                return null;
            }
            return context.getString(R.string.levelup_review_order_upsell_calorie_display,
                    Integer.valueOf(nutrition.getCalories().intValue() * Math.max(quantity, 1)));
        }
    }
}
