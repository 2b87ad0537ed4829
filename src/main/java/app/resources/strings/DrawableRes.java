/*
 * Republishes the app's drawable resource ids from R.drawable as public static int constants with
 * the same names, each assigned from the matching R.drawable field when the class is initialised.
 * DrawableResourceIds extends the class and adds no members, so the ids read the same under either
 * name. ImageSource.fromDrawable takes ids like these, and in ImageSource a drawableRes of 0 marks
 * a web image; aapt does not assign 0 as a resource id, which keeps the two cases apart.
 */
package app.resources.strings;

/**
 * The drawable resource ids the app's screens use, each the id aapt gives the resource.
 */
public class DrawableRes {
    /**
     * The two code B background names and the _2 suffix also appear in ColorRes, but these are
     * drawable ids, separate from the colour ids of the same name; the no_payment background below
     * exists only here.
     */
    public static final int levelup_activity_code_b_background = R.drawable.levelup_activity_code_b_background;
    public static final int levelup_activity_code_b_background_2 = R.drawable.levelup_activity_code_b_background_2;
    public static final int levelup_activity_code_b_background_no_payment = R.drawable.levelup_activity_code_b_background_no_payment;
    public static final int levelup_completed_order_map_marker = R.drawable.levelup_completed_order_map_marker;
    /**
     * There is one drawable per card brand plus levelup_credit_card_blank, five in all.
     */
    public static final int levelup_credit_card_amex = R.drawable.levelup_credit_card_amex;
    public static final int levelup_credit_card_blank = R.drawable.levelup_credit_card_blank;
    public static final int levelup_credit_card_discover = R.drawable.levelup_credit_card_discover;
    public static final int levelup_credit_card_mastercard = R.drawable.levelup_credit_card_mastercard;
    public static final int levelup_credit_card_visa = R.drawable.levelup_credit_card_visa;
    public static final int levelup_faq_list_divider = R.drawable.levelup_faq_list_divider;
    public static final int levelup_generic_placeholder = R.drawable.levelup_generic_placeholder;
    public static final int levelup_ic_delivery = R.drawable.levelup_ic_delivery;
    public static final int levelup_ic_pickup = R.drawable.levelup_ic_pickup;
    /**
     * The loyalty scan code icon has a no_payment twin; the pay icon does not.
     */
    public static final int levelup_ic_scan_code_loyalty = R.drawable.levelup_ic_scan_code_loyalty;
    public static final int levelup_ic_scan_code_loyalty_no_payment = R.drawable.levelup_ic_scan_code_loyalty_no_payment;
    public static final int levelup_ic_scan_code_pay = R.drawable.levelup_ic_scan_code_pay;
    /**
     * Three location availability states: closed, open and transitioning.
     */
    public static final int levelup_location_availability_closed = R.drawable.levelup_location_availability_closed;
    public static final int levelup_location_availability_open = R.drawable.levelup_location_availability_open;
    public static final int levelup_location_availability_transitioning = R.drawable.levelup_location_availability_transitioning;
    public static final int levelup_menu_item_header_divider = R.drawable.levelup_menu_item_header_divider;
    public static final int levelup_menu_item_options_divider = R.drawable.levelup_menu_item_options_divider;
    /**
     * Collapsed and expanded forms of the option group dropdown indicator.
     */
    public static final int levelup_option_group_dropdown_collapsed = R.drawable.levelup_option_group_dropdown_collapsed;
    public static final int levelup_option_group_dropdown_expanded = R.drawable.levelup_option_group_dropdown_expanded;
    /**
     * Each option quantity control (add, remove and text) has a plain background and a _selected
     * one, three pairs in all.
     */
    public static final int levelup_option_quantity_add_background = R.drawable.levelup_option_quantity_add_background;
    public static final int levelup_option_quantity_add_background_selected = R.drawable.levelup_option_quantity_add_background_selected;
    public static final int levelup_option_quantity_remove_background = R.drawable.levelup_option_quantity_remove_background;
    public static final int levelup_option_quantity_remove_background_selected = R.drawable.levelup_option_quantity_remove_background_selected;
    public static final int levelup_option_quantity_text_background = R.drawable.levelup_option_quantity_text_background;
    public static final int levelup_option_quantity_text_background_selected = R.drawable.levelup_option_quantity_text_background_selected;
    public static final int levelup_order_ahead_menu_item_card_web_image_placeholder = R.drawable.levelup_order_ahead_menu_item_card_web_image_placeholder;
    public static final int levelup_order_ahead_option_group_error_background = R.drawable.levelup_order_ahead_option_group_error_background;
    /**
     * Selected and unselected forms of the page indicator.
     */
    public static final int levelup_page_indicator_selected = R.drawable.levelup_page_indicator_selected;
    public static final int levelup_page_indicator_unselected = R.drawable.levelup_page_indicator_unselected;
    /**
     * The only numbered rewards progress image listed here is _0.
     */
    public static final int levelup_rewards_progress_image_0 = R.drawable.levelup_rewards_progress_image_0;
    public static final int levelup_rewards_status_step_background_highlighted = R.drawable.levelup_rewards_status_step_background_highlighted;
    public static final int levelup_rewards_store_gift_card_background = R.drawable.levelup_rewards_store_gift_card_background;
    public static final int levelup_section_header_bg = R.drawable.levelup_section_header_bg;
    public static final int levelup_tip_radio_button_selector = R.drawable.levelup_tip_radio_button_selector;
    public static final int levelup_tip_radio_button_selector_left = R.drawable.levelup_tip_radio_button_selector_left;
    /**
     * This is a third placeholder, besides the menu item card web image placeholder and
     * levelup_generic_placeholder above; nothing here ties any of them to a particular screen.
     */
    public static final int levelup_web_image_view_placeholder = R.drawable.levelup_web_image_view_placeholder;

    /**
     * Protected so DrawableResourceIds can extend the class.
     */
    protected DrawableRes() {
    }
}
