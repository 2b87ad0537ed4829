package com.meldelia.levelup.core.model.ixletra;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.util.JsonParcels;
import com.meldelia.levelup.core.model.util.ParcelableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A group of {@link MenuOption}s of a menu item, with how many of them must and may be chosen.
 */
public final class MenuOptionGroup extends ParcelableModel {

    public static final Creator<MenuOptionGroup> CREATOR =
            JsonParcels.creator(MenuOptionGroup.class);

    private long id;

    @Nullable
    private String name;

    @Nullable
    private List<Long> defaultOptionIds;

    private int freeChoices;

    private int minimumChoices;

    private int maximumChoices;

    @Nullable
    private List<MenuOption> options;

    public MenuOptionGroup() {
    }

    public long getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * @return the options chosen until the user changes them.
     */
    @NonNull
    public List<Long> getDefaultOptionIds() {
        return defaultOptionIds == null ? new ArrayList<Long>() : defaultOptionIds;
    }

    /**
     * @return how many choices of the group cost nothing.
     */
    public int getFreeChoices() {
        return freeChoices;
    }

    public int getMinimumChoices() {
        return minimumChoices;
    }

    public int getMaximumChoices() {
        return maximumChoices;
    }

    @NonNull
    public List<MenuOption> getOptions() {
        return options == null ? new ArrayList<MenuOption>() : options;
    }

    /**
     * @return true if exactly one option of the group is chosen (a radio choice).
     */
    public boolean isSelectOne() {
        return minimumChoices == 1 && maximumChoices == 1;
    }

    /**
     * Checks the chosen quantities of this group's options against its limits.
     *
     * @param optionIdsToQuantities chosen quantity by option id.
     * @return null when the choice is valid; otherwise the id of the group's first option, where
     * the user is sent to fix the choice.
     */
    @Nullable
    public Long getOptionIdIfInvalid(@NonNull final Map<Long, Integer> optionIdsToQuantities) {
        int chosen = 0;
        for (final MenuOption option : getOptions()) {
            final Integer quantity = optionIdsToQuantities.get(option.getId());
            if (quantity != null) {
                chosen += quantity;
            }
        }
        final boolean valid = chosen >= minimumChoices
                && (maximumChoices <= 0 || chosen <= maximumChoices);
        if (valid || getOptions().isEmpty()) {
            return null;
        }
        return getOptions().get(0).getId();
    }
}
