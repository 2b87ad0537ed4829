/*
 * Republishes the app's integer resource ids from R.integer as public static int constants with
 * the same names. The constants are ids, not the configured numbers. A campaign id, a maximum, a
 * tip default or a timeout still has to be read from resources using the id, so
 * levelup_security_timeout_millis here, for example, is never itself a duration.
 */
package app.resources.strings;

/**
 * The integer resource ids the app's screens use, each the id aapt gives the resource.
 */
public class IntegerRes {
    public static final int levelup_assimilation_campaign_id = R.integer.levelup_assimilation_campaign_id;
    public static final int levelup_favorite_locations_max = R.integer.levelup_favorite_locations_max;
    public static final int levelup_max_preselected_pickup_location_miles = R.integer.levelup_max_preselected_pickup_location_miles;
    public static final int levelup_menu_column_count = R.integer.levelup_menu_column_count;
    public static final int levelup_order_ahead_default_tip_percent = R.integer.levelup_order_ahead_default_tip_percent;
    public static final int levelup_order_ahead_ready_time_max_hours = R.integer.levelup_order_ahead_ready_time_max_hours;
    public static final int levelup_processing_order_message_loop_type = R.integer.levelup_processing_order_message_loop_type;
    public static final int levelup_refer_a_friend_campaign_id = R.integer.levelup_refer_a_friend_campaign_id;
    public static final int levelup_rewards_tab_position = R.integer.levelup_rewards_tab_position;
    public static final int levelup_security_timeout_millis = R.integer.levelup_security_timeout_millis;
    public static final int levelup_short_animation_time = R.integer.levelup_short_animation_time;
    public static final int levelup_snackbar_text_max_lines = R.integer.levelup_snackbar_text_max_lines;
    public static final int levelup_tip_custom_default_value = R.integer.levelup_tip_custom_default_value;
    public static final int levelup_tip_us_cents_maximum_value = R.integer.levelup_tip_us_cents_maximum_value;
    public static final int levelup_visit_based_loyalty_campaign_id = R.integer.levelup_visit_based_loyalty_campaign_id;

    /**
     * Protected so the class can be extended; it declares nothing else, so an instance holds no
     * state.
     */
    protected IntegerRes() {
    }
}
