package app.sdk.lib.ui.fragment;

/**
 * A content fragment of the all-locations screen that filters the locations it shows by the
 * category the user picks.
 */
public interface CategoryListener {

    /**
     * Shows only the locations of a category.
     *
     * @param category the category's id, or -1 for all locations.
     */
    void setCategory(int category);
}
