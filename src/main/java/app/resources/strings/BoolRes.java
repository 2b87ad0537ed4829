/*
 * Holds the ids of boolean resources as int constants, each copied from the generated R class when
 * this class is initialized. A constant is the resource's id, never its true or false value. Code
 * reads the value with Resources.getBoolean, and the result can differ with the device
 * configuration when the resource has qualified alternatives. Because of that, a value read once
 * should be read again after a configuration change rather than kept as a fixed flag. The
 * constants are independent of each other, and nothing here checks that the boolean resources
 * exist with the expected type.
 */
package app.resources.strings;

/**
 * The boolean resource ids the app's screens use, each the id aapt gives the resource.
 */
public class BoolRes {
    /**
     * Testing one of these ids as if it were a boolean is a type error in Java; it must go through
     * Resources first.
     */
    public static final int levelup_enable_claim_banking = R.bool.levelup_enable_claim_banking;
    public static final int levelup_enable_custom_gender_selection = R.bool.levelup_enable_custom_gender_selection;
    public static final int levelup_enable_display_menu_category_groups_before_categories = R.bool.levelup_enable_display_menu_category_groups_before_categories;
    public static final int levelup_enable_favorite_locations = R.bool.levelup_enable_favorite_locations;
    public static final int levelup_enable_force_pick_location = R.bool.levelup_enable_force_pick_location;
    public static final int levelup_enable_hide_navigation_drawer_home_button = R.bool.levelup_enable_hide_navigation_drawer_home_button;
    public static final int levelup_enable_item_and_all_selected_options_calories = R.bool.levelup_enable_item_and_all_selected_options_calories;
    public static final int levelup_enable_menu_item_activity = R.bool.levelup_enable_menu_item_activity;
    public static final int levelup_enable_multi_credit_card_picker = R.bool.levelup_enable_multi_credit_card_picker;
    public static final int levelup_enable_one_order_only_card = R.bool.levelup_enable_one_order_only_card;
    public static final int levelup_enable_order_ahead_timescoping = R.bool.levelup_enable_order_ahead_timescoping;
    public static final int levelup_enable_payment_preference_selection = R.bool.levelup_enable_payment_preference_selection;
    public static final int levelup_enable_payment_preference_selection_auto_reload = R.bool.levelup_enable_payment_preference_selection_auto_reload;
    public static final int levelup_enable_review_order_activity = R.bool.levelup_enable_review_order_activity;
    public static final int levelup_enable_review_order_multi_credit_card_picker = R.bool.levelup_enable_review_order_multi_credit_card_picker;
    public static final int levelup_enable_subscriptions = R.bool.levelup_enable_subscriptions;
    public static final int levelup_enable_support_faq_hide_phone_button = R.bool.levelup_enable_support_faq_hide_phone_button;
    public static final int levelup_is_facebook_login_enabled = R.bool.levelup_is_facebook_login_enabled;
    public static final int levelup_is_google_maps_enabled = R.bool.levelup_is_google_maps_enabled;
    public static final int levelup_is_home_activity_rewards_badge_enabled = R.bool.levelup_is_home_activity_rewards_badge_enabled;
    public static final int levelup_is_logged_out_ordering_available = R.bool.levelup_is_logged_out_ordering_available;
    public static final int levelup_is_multi_merchant_whitelabel = R.bool.levelup_is_multi_merchant_whitelabel;
    public static final int levelup_is_onboarding_tutorial_enabled = R.bool.levelup_is_onboarding_tutorial_enabled;
    /**
     * The ids sharing the order-ahead prefix are separate resources, and no rule here makes any of
     * them depend on another. Any such rule lives in the code that reads them.
     */
    public static final int levelup_is_order_ahead_contact_info_required = R.bool.levelup_is_order_ahead_contact_info_required;
    public static final int levelup_is_order_ahead_delivery_enabled = R.bool.levelup_is_order_ahead_delivery_enabled;
    public static final int levelup_is_order_ahead_enabled = R.bool.levelup_is_order_ahead_enabled;
    public static final int levelup_is_order_ahead_landing_page_enabled = R.bool.levelup_is_order_ahead_landing_page_enabled;
    public static final int levelup_is_order_ahead_map_location_picker_enabled = R.bool.levelup_is_order_ahead_map_location_picker_enabled;
    public static final int levelup_is_order_ahead_menu_list_enabled = R.bool.levelup_is_order_ahead_menu_list_enabled;
    public static final int levelup_is_order_ahead_ready_time_picker_enabled = R.bool.levelup_is_order_ahead_ready_time_picker_enabled;
    public static final int levelup_is_percent_tipping_enabled = R.bool.levelup_is_percent_tipping_enabled;
    public static final int levelup_is_phone_number_required = R.bool.levelup_is_phone_number_required;
    public static final int levelup_is_review_order_new_ready_time_picker_enabled = R.bool.levelup_is_review_order_new_ready_time_picker_enabled;
    public static final int levelup_is_send_custom_gift_card_enabled = R.bool.levelup_is_send_custom_gift_card_enabled;
    public static final int levelup_is_zero_dollar_price_shown = R.bool.levelup_is_zero_dollar_price_shown;
    public static final int levelup_is_zero_dollar_total_shown = R.bool.levelup_is_zero_dollar_total_shown;
    public static final int levelup_review_order_enable_refresh_order_on_ready_day_change = R.bool.levelup_review_order_enable_refresh_order_on_ready_day_change;
    /**
     * Like every other id here, this one only identifies the resource; what it switches depends on
     * the code that reads it.
     */
    public static final int levelup_test = R.bool.levelup_test;

    /**
     * Protected, so code outside the package cannot create instances, but subclasses can still
     * reach these constants by their own name.
     */
    protected BoolRes() {
    }
}
