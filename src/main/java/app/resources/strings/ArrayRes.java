/*
 * Holds array resource ids as int constants copied from the generated R class when this class is
 * initialized. An id says nothing of the array's element type, so each caller must pick the
 * Resources method that matches how the array is declared, such as getStringArray, getIntArray or
 * obtainTypedArray. Adding or removing an array takes both the resource entry and its constant
 * here. Otherwise the class fails to compile, or an unused id lingers.
 */
package app.resources.strings;

/**
 * The array resource ids the app's screens use, each the id aapt gives the resource.
 */
public class ArrayRes {
    public static final int levelup_gender_labels = R.array.levelup_gender_labels;
    public static final int levelup_gift_card_values = R.array.levelup_gift_card_values;
    /**
     * An array whose items are themselves resource references is read through a TypedArray, and
     * that TypedArray must be recycled after use.
     */
    public static final int levelup_item_based_loyalty_progress_level_drawables = R.array.levelup_item_based_loyalty_progress_level_drawables;
    public static final int levelup_order_ahead_processing_order_message_durations = R.array.levelup_order_ahead_processing_order_message_durations;
    public static final int levelup_order_ahead_processing_order_messages = R.array.levelup_order_ahead_processing_order_messages;
    public static final int levelup_pay_screen_processing_order_message_durations = R.array.levelup_pay_screen_processing_order_message_durations;
    public static final int levelup_pay_screen_processing_order_messages = R.array.levelup_pay_screen_processing_order_messages;
    /**
     * The constants keep no link between arrays; any length or order that callers rely on across
     * arrays is set only in the resource files.
     */
    public static final int levelup_rewards_campaign_representations = R.array.levelup_rewards_campaign_representations;
    public static final int levelup_ticket_category_key_names = R.array.levelup_ticket_category_key_names;
    public static final int levelup_ticket_category_key_values = R.array.levelup_ticket_category_key_values;
    public static final int levelup_tip_dollars = R.array.levelup_tip_dollars;
    public static final int levelup_tip_percentages = R.array.levelup_tip_percentages;
    public static final int levelup_tutorial_background_colors = R.array.levelup_tutorial_background_colors;
    public static final int levelup_tutorial_headers = R.array.levelup_tutorial_headers;
    public static final int levelup_tutorial_images = R.array.levelup_tutorial_images;
    public static final int levelup_tutorial_layouts = R.array.levelup_tutorial_layouts;
    public static final int levelup_tutorial_subtext = R.array.levelup_tutorial_subtext;
    public static final int levelup_us_states = R.array.levelup_us_states;
    public static final int levelup_visit_based_loyalty_progress_level_drawables = R.array.levelup_visit_based_loyalty_progress_level_drawables;
    public static final int navigation_not_payment_eligible_activity_names = R.array.navigation_not_payment_eligible_activity_names;
    public static final int navigation_payment_eligible_activity_icons = R.array.navigation_payment_eligible_activity_icons;
    public static final int navigation_payment_eligible_activity_labels = R.array.navigation_payment_eligible_activity_labels;
    public static final int navigation_payment_eligible_activity_names = R.array.navigation_payment_eligible_activity_names;
    public static final int rewards_fragment_classes = R.array.rewards_fragment_classes;
    public static final int rewards_reward_thresholds = R.array.rewards_reward_thresholds;
    public static final int rewards_tab_titles = R.array.rewards_tab_titles;
    public static final int status_level_step_colors = R.array.status_level_step_colors;

    /**
     * Protected, so code outside the package cannot create instances, but a subclass still exposes
     * these constants.
     */
    protected ArrayRes() {
    }
}
