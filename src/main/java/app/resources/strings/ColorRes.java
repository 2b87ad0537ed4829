/*
 * Republishes the app's colour resource ids from R.color as public static int constants with the
 * same names, so screens can read them from one class. Each constant is assigned from the matching
 * R.color field when the class is initialised. Nothing here resolves or changes a colour.
 * ColorResourceIds extends this class and adds no members, so the same constants can be reached
 * under either class name.
 */
package app.resources.strings;

/**
 * The colour resource ids the app's screens use, each the id aapt gives the resource.
 */
public class ColorRes {
    /**
     * DrawableRes also has this name, but there it is a drawable id, so the class prefix decides
     * which resource is meant.
     */
    public static final int levelup_activity_code_b_background = R.color.levelup_activity_code_b_background;
    /**
     * An id ending in _2 pairs with the id of the same name without the suffix, here and for the
     * scan code text and its background below; nothing in this class picks between the two.
     */
    public static final int levelup_activity_code_b_background_2 = R.color.levelup_activity_code_b_background_2;
    public static final int levelup_activity_code_b_scan_code_text = R.color.levelup_activity_code_b_scan_code_text;
    public static final int levelup_activity_code_b_scan_code_text_2 = R.color.levelup_activity_code_b_scan_code_text_2;
    public static final int levelup_activity_code_b_scan_code_text_background = R.color.levelup_activity_code_b_scan_code_text_background;
    public static final int levelup_activity_code_b_scan_code_text_background_2 = R.color.levelup_activity_code_b_scan_code_text_background_2;
    /**
     * The no_payment text and text background ids have no _2 twin.
     */
    public static final int levelup_activity_code_b_scan_code_text_no_payment = R.color.levelup_activity_code_b_scan_code_text_no_payment;
    public static final int levelup_activity_code_b_scan_code_text_no_payment_background = R.color.levelup_activity_code_b_scan_code_text_no_payment_background;
    public static final int levelup_activity_code_b_tutorial_overlay_background = R.color.levelup_activity_code_b_tutorial_overlay_background;
    public static final int levelup_error_header_text_color = R.color.levelup_error_header_text_color;
    public static final int levelup_keypad_tip_selector_text_neutral = R.color.levelup_keypad_tip_selector_text_neutral;
    public static final int levelup_keypad_tip_selector_text_positive = R.color.levelup_keypad_tip_selector_text_positive;
    /**
     * From here each merchant reward id has a _paused twin, for background, description text,
     * image colour filter and title text: four pairs in all.
     */
    public static final int levelup_merchant_reward_background = R.color.levelup_merchant_reward_background;
    public static final int levelup_merchant_reward_background_paused = R.color.levelup_merchant_reward_background_paused;
    public static final int levelup_merchant_reward_description_text_color = R.color.levelup_merchant_reward_description_text_color;
    public static final int levelup_merchant_reward_description_text_color_paused = R.color.levelup_merchant_reward_description_text_color_paused;
    public static final int levelup_merchant_reward_image_color_filter = R.color.levelup_merchant_reward_image_color_filter;
    public static final int levelup_merchant_reward_image_color_filter_paused = R.color.levelup_merchant_reward_image_color_filter_paused;
    public static final int levelup_merchant_reward_title_text_color = R.color.levelup_merchant_reward_title_text_color;
    public static final int levelup_merchant_reward_title_text_color_paused = R.color.levelup_merchant_reward_title_text_color_paused;
    /**
     * The modular reward ids repeat the merchant reward set name for name, again as four base and
     * _paused pairs.
     */
    public static final int levelup_modular_reward_background = R.color.levelup_modular_reward_background;
    public static final int levelup_modular_reward_background_paused = R.color.levelup_modular_reward_background_paused;
    public static final int levelup_modular_reward_description_text_color = R.color.levelup_modular_reward_description_text_color;
    public static final int levelup_modular_reward_description_text_color_paused = R.color.levelup_modular_reward_description_text_color_paused;
    public static final int levelup_modular_reward_image_color_filter = R.color.levelup_modular_reward_image_color_filter;
    public static final int levelup_modular_reward_image_color_filter_paused = R.color.levelup_modular_reward_image_color_filter_paused;
    public static final int levelup_modular_reward_title_text_color = R.color.levelup_modular_reward_title_text_color;
    public static final int levelup_modular_reward_title_text_color_paused = R.color.levelup_modular_reward_title_text_color_paused;
    /**
     * Order ahead error colours for a menu item header's subtitle and title and for an option
     * group; StyleRes has _error text appearances for option group names and subtitles alongside
     * them.
     */
    public static final int levelup_order_ahead_menu_item_header_subtitle_error = R.color.levelup_order_ahead_menu_item_header_subtitle_error;
    public static final int levelup_order_ahead_menu_item_header_title_error = R.color.levelup_order_ahead_menu_item_header_title_error;
    public static final int levelup_order_ahead_option_group_error = R.color.levelup_order_ahead_option_group_error;
    public static final int levelup_review_order_payment_card_expired = R.color.levelup_review_order_payment_card_expired;
    public static final int levelup_success = R.color.levelup_success;
    public static final int levelup_text_secondary = R.color.levelup_text_secondary;
    /**
     * This is the only id in the class without the levelup_ prefix.
     */
    public static final int status_level_highlighted_status_text = R.color.status_level_highlighted_status_text;

    /**
     * Protected so ColorResourceIds can extend the class; since there are no instance members, an
     * instance carries nothing beyond the static ids.
     */
    protected ColorRes() {
    }
}
