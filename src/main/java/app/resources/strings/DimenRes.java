/*
 * Republishes the app's dimension resource ids from R.dimen as public static int constants with
 * the same names; these are ids to pass to a resource lookup, not sizes in pixels.
 */
package app.resources.strings;

/**
 * The dimension resource ids the app's screens use, each the id aapt gives the resource.
 */
public class DimenRes {
    public static final int levelup_locations_map_peek_min = R.dimen.levelup_locations_map_peek_min;
    public static final int levelup_locations_map_sheet_animation_delta = R.dimen.levelup_locations_map_sheet_animation_delta;
    public static final int levelup_order_ahead_tip_option_padding_side = R.dimen.levelup_order_ahead_tip_option_padding_side;
    public static final int levelup_order_ahead_tip_option_padding_vertical = R.dimen.levelup_order_ahead_tip_option_padding_vertical;
    public static final int levelup_padding_start = R.dimen.levelup_padding_start;
    public static final int levelup_spinner_item_min_height = R.dimen.levelup_spinner_item_min_height;
    public static final int levelup_support_actionbar_elevation = R.dimen.levelup_support_actionbar_elevation;

    /**
     * Protected, so the class can be extended but not constructed outside its package and
     * subclasses.
     */
    protected DimenRes() {
    }
}
