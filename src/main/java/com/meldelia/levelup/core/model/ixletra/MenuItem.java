package com.meldelia.levelup.core.model.ixletra;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.util.JsonParcels;
import com.meldelia.levelup.core.model.util.ParcelableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of an order-ahead menu, with its option groups.
 */
public final class MenuItem extends ParcelableModel {

    public static final Creator<MenuItem> CREATOR = JsonParcels.creator(MenuItem.class);

    private long id;

    @Nullable
    private String name;

    @Nullable
    private String description;

    @Nullable
    private String imageUrl;

    private boolean hidden;

    @Nullable
    private MonetaryValue priceAmount;

    @Nullable
    private List<MenuOptionGroup> optionGroups;

    @Nullable
    private Nutrition nutrition;

    private boolean allowsSpecialInstructions;

    private int specialInstructionsCharacterLimit;

    public MenuItem() {
    }

    public long getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name == null ? "" : name;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * @return the price of the item alone, without options.
     */
    @NonNull
    public MonetaryValue getPriceAmount() {
        return priceAmount == null ? new MonetaryValue() : priceAmount;
    }

    /**
     * @return the price of the item with its default options chosen (nested ones included).
     */
    @NonNull
    public MonetaryValue getPriceWithDefaultsAmount() {
        return new MonetaryValue(getPriceAmount().getAmount() + defaultsAmount(getOptionGroups()));
    }

    /** The price of the groups' default options, each with the defaults nested under it. */
    private static long defaultsAmount(@NonNull final List<MenuOptionGroup> groups) {
        long total = 0;
        for (final MenuOptionGroup group : groups) {
            for (final MenuOption option : group.getOptions()) {
                if (group.getDefaultOptionIds().contains(option.getId())) {
                    total += option.getPriceAmount().getAmount()
                            + defaultsAmount(option.getOptionGroups());
                }
            }
        }
        return total;
    }

    /**
     * @return the item's own option groups.
     */
    @NonNull
    public List<MenuOptionGroup> getOptionGroups() {
        return optionGroups == null ? new ArrayList<MenuOptionGroup>() : optionGroups;
    }

    /**
     * @return the item's option groups and, after each option, the groups nested under it,
     * depth first.
     */
    @NonNull
    public List<MenuOptionGroup> getNestedOptionGroups() {
        final List<MenuOptionGroup> groups = new ArrayList<>();
        addNested(getOptionGroups(), groups);
        return groups;
    }

    @Nullable
    public Nutrition getNutrition() {
        return nutrition;
    }

    public boolean allowsSpecialInstructions() {
        return allowsSpecialInstructions;
    }

    /**
     * @return the longest special instructions the item takes.
     */
    public int getSpecialInstructionsCharacterLimit() {
        return specialInstructionsCharacterLimit;
    }

    private static void addNested(@NonNull final List<MenuOptionGroup> from,
            @NonNull final List<MenuOptionGroup> into) {
        for (final MenuOptionGroup group : from) {
            into.add(group);
            for (final MenuOption option : group.getOptions()) {
                addNested(option.getOptionGroups(), into);
            }
        }
    }
}
