package com.meldelia.levelup.core.model.ixletra;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.util.JsonParcels;
import com.meldelia.levelup.core.model.util.ParcelableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice within a {@link MenuOptionGroup} (a size, a topping, ...), which may hold option
 * groups of its own (nested options).
 */
public final class MenuOption extends ParcelableModel {

    public static final Creator<MenuOption> CREATOR = JsonParcels.creator(MenuOption.class);

    private long id;

    @Nullable
    private String name;

    @Nullable
    private MonetaryValue priceAmount;

    private int maximumQuantity = 1;

    @Nullable
    private List<MenuOptionGroup> optionGroups;

    public MenuOption() {
    }

    public long getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * @return the price one unit of the option adds to the item.
     */
    @NonNull
    public MonetaryValue getPriceAmount() {
        return priceAmount == null ? new MonetaryValue() : priceAmount;
    }

    /**
     * @return how many units of the option one item may have.
     */
    public int getMaximumQuantity() {
        return maximumQuantity;
    }

    /**
     * @return the option groups nested under this option, empty when there are none.
     */
    @NonNull
    public List<MenuOptionGroup> getOptionGroups() {
        return optionGroups == null ? new ArrayList<MenuOptionGroup>() : optionGroups;
    }
}
