/*
 * Re-exports the styleable attribute arrays and their indexes from the UI module's R class as
 * constants. Each int constant is the index of its attribute within the array that shares its
 * prefix.
 */
package app.sdk.lib.ui;

import com.meldelia.levelup.ui.R;

/**
 * The styleable attributes of the app's screens and views (declared in the resources).
 */
public final class StyleableIds {

    /**
     * This array is passed to obtainStyledAttributes, and the index below reads the navigation
     * mode from the returned TypedArray.
     */
    public static final int[] LevelUpActivity = R.styleable.LevelUpActivity;
    public static final int LevelUpActivity_levelup_navigationMode =
            R.styleable.LevelUpActivity_levelup_navigationMode;

    public static final int[] NavigationListEntry = R.styleable.NavigationListEntry;
    public static final int NavigationListEntry_activityTitle =
            R.styleable.NavigationListEntry_activityTitle;
    public static final int NavigationListEntry_destination =
            R.styleable.NavigationListEntry_destination;
    public static final int NavigationListEntry_destinationPrefix =
            R.styleable.NavigationListEntry_destinationPrefix;

    public static final int[] ViewPagerIndicator = R.styleable.ViewPagerIndicator;
    public static final int ViewPagerIndicator_pageIndicatorSelected =
            R.styleable.ViewPagerIndicator_pageIndicatorSelected;
    public static final int ViewPagerIndicator_pageIndicatorUnselected =
            R.styleable.ViewPagerIndicator_pageIndicatorUnselected;

    /**
     * The class holds only constants, so it is never instantiated.
     */
    private StyleableIds() {
    }
}
