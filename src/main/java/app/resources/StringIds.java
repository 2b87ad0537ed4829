/*
 * Maps names to Android string-resource ids held as static final ints. Most values are constants
 * in their declarations, while six are blank finals set in the static block. Across every field
 * here the values rise with the character order of the names, where an underscore sorts before a
 * letter: abc_activity_chooser_view_see_all is 2131820548 and
 * abc_activitychooserview_choose_application is 2131820549. Some neighbours are consecutive and
 * others skip ahead, so an id cannot be worked out from its position.
 */
package app.resources;

public final class StringIds {
	/**
	 * The abc_ ids run from 2131820544 to 2131820582 with no gaps, one per field in declaration
	 * order, 39 in all.
	 */
	public static final int abc_action_bar_home_description = 2131820544;

	public static final int abc_action_bar_up_description = 2131820545;

	public static final int abc_action_menu_overflow_description = 2131820546;

	public static final int abc_action_mode_done = 2131820547;

	public static final int abc_activity_chooser_view_see_all = 2131820548;

	public static final int abc_activitychooserview_choose_application = 2131820549;

	public static final int abc_capital_off = 2131820550;

	public static final int abc_capital_on = 2131820551;

	public static final int abc_font_family_body_1_material = 2131820552;

	public static final int abc_font_family_body_2_material = 2131820553;

	public static final int abc_font_family_button_material = 2131820554;

	public static final int abc_font_family_caption_material = 2131820555;

	public static final int abc_font_family_display_1_material = 2131820556;

	public static final int abc_font_family_display_2_material = 2131820557;

	public static final int abc_font_family_display_3_material = 2131820558;

	public static final int abc_font_family_display_4_material = 2131820559;

	public static final int abc_font_family_headline_material = 2131820560;

	public static final int abc_font_family_menu_material = 2131820561;

	public static final int abc_font_family_subhead_material = 2131820562;

	public static final int abc_font_family_title_material = 2131820563;

	public static final int abc_menu_alt_shortcut_label = 2131820564;

	public static final int abc_menu_ctrl_shortcut_label = 2131820565;

	public static final int abc_menu_delete_shortcut_label = 2131820566;

	public static final int abc_menu_enter_shortcut_label = 2131820567;

	public static final int abc_menu_function_shortcut_label = 2131820568;

	public static final int abc_menu_meta_shortcut_label = 2131820569;

	public static final int abc_menu_shift_shortcut_label = 2131820570;

	public static final int abc_menu_space_shortcut_label = 2131820571;

	public static final int abc_menu_sym_shortcut_label = 2131820572;

	public static final int abc_prepend_shortcut_label = 2131820573;

	public static final int abc_search_hint = 2131820574;

	public static final int abc_searchview_description_clear = 2131820575;

	public static final int abc_searchview_description_query = 2131820576;

	public static final int abc_searchview_description_search = 2131820577;

	public static final int abc_searchview_description_submit = 2131820578;

	public static final int abc_searchview_description_voice = 2131820579;

	public static final int abc_shareactionprovider_share_with = 2131820580;

	public static final int abc_shareactionprovider_share_with_application = 2131820581;

	/**
	 * This is the last id of that run; app_name, declared next without an initializer, gets the
	 * following value, 2131820583, in the static block.
	 */
	public static final int abc_toolbar_collapse_description = 2131820582;

	/**
	 * resource type: string
	 */
	public static final int app_name;

	/**
	 * These 16 ids are consecutive, 2131820589 to 2131820604, starting after a gap from app_name's
	 * 2131820583.
	 */
	public static final int com_appboy_api_key = 2131820589;

	public static final int com_appboy_feed_connection_error_body = 2131820590;

	public static final int com_appboy_feed_connection_error_title = 2131820591;

	public static final int com_appboy_feed_empty = 2131820592;

	public static final int com_appboy_feedback_form_cancel = 2131820593;

	public static final int com_appboy_feedback_form_email = 2131820594;

	public static final int com_appboy_feedback_form_empty_email = 2131820595;

	public static final int com_appboy_feedback_form_invalid_email = 2131820596;

	public static final int com_appboy_feedback_form_invalid_message = 2131820597;

	public static final int com_appboy_feedback_form_is_bug = 2131820598;

	public static final int com_appboy_feedback_form_message = 2131820599;

	public static final int com_appboy_feedback_form_send = 2131820600;

	public static final int com_appboy_image_is_read_tag_key = 2131820601;

	public static final int com_appboy_image_lru_cache_image_url_key = 2131820602;

	public static final int com_appboy_image_resize_tag_key = 2131820603;

	public static final int com_appboy_recommendation_free = 2131820604;

	/**
	 * The next 18 ids, through common_signin_button_text_long, are also consecutive, from
	 * 2131820629 to 2131820646.
	 */
	public static final int common_google_play_services_enable_button = 2131820629;

	public static final int common_google_play_services_enable_text = 2131820630;

	public static final int common_google_play_services_enable_title = 2131820631;

	public static final int common_google_play_services_install_button = 2131820632;

	public static final int common_google_play_services_install_text = 2131820633;

	public static final int common_google_play_services_install_title = 2131820634;

	public static final int common_google_play_services_notification_channel_name = 2131820635;

	public static final int common_google_play_services_notification_ticker = 2131820636;

	public static final int common_google_play_services_unknown_issue = 2131820637;

	public static final int common_google_play_services_unsupported_text = 2131820638;

	public static final int common_google_play_services_update_button = 2131820639;

	public static final int common_google_play_services_update_text = 2131820640;

	public static final int common_google_play_services_update_title = 2131820641;

	public static final int common_google_play_services_updating_text = 2131820642;

	public static final int common_google_play_services_wear_update_text = 2131820643;

	public static final int common_open_on_phone = 2131820644;

	public static final int common_signin_button_text = 2131820645;

	public static final int common_signin_button_text_long = 2131820646;

	public static final int fcm_fallback_notification_channel_label = 2131820658;

	public static final int ga_trackingId = 2131820660;

	public static final int levelup_activity_main = 2131820702;

	/**
	 * The four push ids declared after this one have no initializer and take 2131820719 to
	 * 2131820722 in the static block. That places them after this id's 2131820715 and before
	 * levelup_activity_receipt's 2131820723, keeping the name order.
	 */
	public static final int levelup_activity_permissions_request = 2131820715;

	/**
	 * resource type: string
	 */
	public static final int levelup_activity_push_default;

	/**
	 * resource type: string
	 */
	public static final int levelup_activity_push_permissions_request;

	/**
	 * resource type: string
	 */
	public static final int levelup_activity_push_receipt;

	/**
	 * resource type: string
	 */
	public static final int levelup_activity_push_refer_a_friend;

	public static final int levelup_activity_receipt = 2131820723;

	public static final int levelup_activity_refer_a_friend = 2131820725;

	/**
	 * Each of the authority, key and clientside-encryption-key sets has an unsuffixed id followed
	 * by _production, _qa, _sandbox and _staging ids, numbered one apart; this set runs from
	 * 2131820764 to 2131820768.
	 */
	public static final int levelup_api_authority = 2131820764;

	public static final int levelup_api_authority_production = 2131820765;

	public static final int levelup_api_authority_qa = 2131820766;

	public static final int levelup_api_authority_sandbox = 2131820767;

	public static final int levelup_api_authority_staging = 2131820768;

	public static final int levelup_api_key = 2131820769;

	public static final int levelup_api_key_production = 2131820770;

	public static final int levelup_api_key_qa = 2131820771;

	public static final int levelup_api_key_sandbox = 2131820772;

	public static final int levelup_api_key_staging = 2131820773;

	public static final int levelup_api_scheme = 2131820774;

	public static final int levelup_braintree_clientside_encryption_key = 2131820794;

	public static final int levelup_braintree_clientside_encryption_key_production = 2131820795;

	public static final int levelup_braintree_clientside_encryption_key_qa = 2131820796;

	public static final int levelup_braintree_clientside_encryption_key_sandbox = 2131820797;

	public static final int levelup_braintree_clientside_encryption_key_staging = 2131820798;

	public static final int levelup_check_app_open_permission = 2131820832;

	public static final int levelup_content_provider_authority = 2131820874;

	public static final int levelup_delete_card_error = 2131820882;

	/**
	 * The environment names use the same four suffixes in the same order, from 2131820932 to
	 * 2131820935.
	 */
	public static final int levelup_environment_production = 2131820932;

	public static final int levelup_environment_qa = 2131820933;

	public static final int levelup_environment_sandbox = 2131820934;

	public static final int levelup_environment_staging = 2131820935;

	public static final int levelup_google_maps_api_key = 2131821036;

	public static final int levelup_google_places_api_key = 2131821037;

	/**
	 * These four format ids, 2131821238 to 2131821241, are ordered format, negative, no_decimal,
	 * no_decimal_negative because that is how the names sort.
	 */
	public static final int levelup_monetary_value_format = 2131821238;

	public static final int levelup_monetary_value_negative_format = 2131821239;

	public static final int levelup_monetary_value_no_decimal_format = 2131821240;

	public static final int levelup_monetary_value_no_decimal_negative_format = 2131821241;

	/**
	 * resource type: string
	 */
	public static final int levelup_notification_channel_default_id;

	/**
	 * Its partner, levelup_notification_channel_default_id, is a blank final set to 2131821291 in
	 * the static block, one below this id.
	 */
	public static final int levelup_notification_channel_default_name = 2131821292;

	public static final int levelup_oauth_view_suspicious_touch = 2131821293;

	public static final int levelup_order_ahead_review_order_promote_card_error = 2131821383;

	public static final int levelup_refresh_cards_error = 2131821502;

	/**
	 * The eleven timescope ids are consecutive, from 2131821666 to 2131821676.
	 */
	public static final int levelup_timescope_available_times = 2131821666;

	public static final int levelup_timescope_item_unavailable = 2131821667;

	public static final int levelup_timescope_message_all_day = 2131821668;

	public static final int levelup_timescope_message_close = 2131821669;

	public static final int levelup_timescope_message_day_time = 2131821670;

	public static final int levelup_timescope_message_day_time_date = 2131821671;

	public static final int levelup_timescope_message_midnight = 2131821672;

	public static final int levelup_timescope_message_noon = 2131821673;

	public static final int levelup_timescope_message_open = 2131821674;

	public static final int levelup_timescope_message_range = 2131821675;

	public static final int levelup_timescope_options_unavailable = 2131821676;

	public static final int new_relic_api_key = 2131821819;

	/**
	 * The places ids are consecutive, from 2131821826 to 2131821833.
	 */
	public static final int places_autocomplete_clear_button = 2131821826;

	public static final int places_autocomplete_label = 2131821827;

	public static final int places_autocomplete_no_results_for_query = 2131821828;

	public static final int places_autocomplete_search_hint = 2131821829;

	public static final int places_cancel = 2131821830;

	public static final int places_powered_by_google = 2131821831;

	public static final int places_search_error = 2131821832;

	public static final int places_try_again = 2131821833;

	public static final int search_menu_title = 2131821866;

	public static final int status_bar_notification_info_overflow = 2131821867;

	static {
		// Each blank final must be assigned exactly once in this block, or the class will not
		// compile. These six are not constant variables, so other classes read them at run time
		// and cannot use them as switch case labels. The fields initialized in their declarations
		// are copied into callers at compile time, so changing one of those values requires
		// recompiling its callers.
		app_name = 2131820583;
		levelup_activity_push_default = 2131820719;
		levelup_activity_push_permissions_request = 2131820720;
		levelup_activity_push_receipt = 2131820721;
		levelup_activity_push_refer_a_friend = 2131820722;
		// The value 2131821291 puts this id directly before
		// levelup_notification_channel_default_name at 2131821292, matching the name order.
		levelup_notification_channel_default_id = 2131821291;
	}
}
