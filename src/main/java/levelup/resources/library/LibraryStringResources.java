/*
 * Lists string resource ids as compile-time int constants in the library package, with the same
 * names and values as StringResources in levelup.resources plus one extra field,
 * levelup_content_provider_authority. The values share the upper bits 0x7f11, rise in declaration
 * order and skip ranges between groups, so no id can be worked out from its neighbours. Java
 * inlines each constant into the classes that read it, so a changed value reaches those callers
 * only when they are recompiled. Editing one of the two classes leaves the other unchanged, so
 * shared names can drift apart.
 */
package levelup.resources.library;

public final class LibraryStringResources {
    /**
     * The opening block has 39 fields, one step apart from 0x7f110000 to 0x7f110026, in
     * alphabetical order of name.
     */
    public static final int abc_action_bar_home_description = 0x7f110000;
    public static final int abc_action_bar_up_description = 0x7f110001;
    public static final int abc_action_menu_overflow_description = 0x7f110002;
    public static final int abc_action_mode_done = 0x7f110003;
    public static final int abc_activity_chooser_view_see_all = 0x7f110004;
    public static final int abc_activitychooserview_choose_application = 0x7f110005;
    public static final int abc_capital_off = 0x7f110006;
    public static final int abc_capital_on = 0x7f110007;
    /**
     * The twelve font family ids take 0x7f110008 to 0x7f110013, with display_1 to display_4 at
     * 0x7f11000c to 0x7f11000f in name order.
     */
    public static final int abc_font_family_body_1_material = 0x7f110008;
    public static final int abc_font_family_body_2_material = 0x7f110009;
    public static final int abc_font_family_button_material = 0x7f11000a;
    public static final int abc_font_family_caption_material = 0x7f11000b;
    public static final int abc_font_family_display_1_material = 0x7f11000c;
    public static final int abc_font_family_display_2_material = 0x7f11000d;
    public static final int abc_font_family_display_3_material = 0x7f11000e;
    public static final int abc_font_family_display_4_material = 0x7f11000f;
    public static final int abc_font_family_headline_material = 0x7f110010;
    public static final int abc_font_family_menu_material = 0x7f110011;
    public static final int abc_font_family_subhead_material = 0x7f110012;
    public static final int abc_font_family_title_material = 0x7f110013;
    /**
     * The shortcut label ids are 0x7f110014 to 0x7f11001d, ending with abc_prepend_shortcut_label.
     */
    public static final int abc_menu_alt_shortcut_label = 0x7f110014;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f110015;
    public static final int abc_menu_delete_shortcut_label = 0x7f110016;
    public static final int abc_menu_enter_shortcut_label = 0x7f110017;
    public static final int abc_menu_function_shortcut_label = 0x7f110018;
    public static final int abc_menu_meta_shortcut_label = 0x7f110019;
    public static final int abc_menu_shift_shortcut_label = 0x7f11001a;
    public static final int abc_menu_space_shortcut_label = 0x7f11001b;
    public static final int abc_menu_sym_shortcut_label = 0x7f11001c;
    public static final int abc_prepend_shortcut_label = 0x7f11001d;
    /**
     * The search hint and the searchview description ids run from 0x7f11001e to 0x7f110023.
     */
    public static final int abc_search_hint = 0x7f11001e;
    public static final int abc_searchview_description_clear = 0x7f11001f;
    public static final int abc_searchview_description_query = 0x7f110020;
    public static final int abc_searchview_description_search = 0x7f110021;
    public static final int abc_searchview_description_submit = 0x7f110022;
    public static final int abc_searchview_description_voice = 0x7f110023;
    public static final int abc_shareactionprovider_share_with = 0x7f110024;
    public static final int abc_shareactionprovider_share_with_application = 0x7f110025;
    public static final int abc_toolbar_collapse_description = 0x7f110026;
    /**
     * After the 46 undeclared values from 0x7f110027 to 0x7f110054, a run of 18 consecutive ids
     * starts at 0x7f110055 and ends at 0x7f110066.
     */
    public static final int common_google_play_services_enable_button = 0x7f110055;
    public static final int common_google_play_services_enable_text = 0x7f110056;
    public static final int common_google_play_services_enable_title = 0x7f110057;
    public static final int common_google_play_services_install_button = 0x7f110058;
    public static final int common_google_play_services_install_text = 0x7f110059;
    public static final int common_google_play_services_install_title = 0x7f11005a;
    public static final int common_google_play_services_notification_channel_name = 0x7f11005b;
    public static final int common_google_play_services_notification_ticker = 0x7f11005c;
    public static final int common_google_play_services_unknown_issue = 0x7f11005d;
    public static final int common_google_play_services_unsupported_text = 0x7f11005e;
    public static final int common_google_play_services_update_button = 0x7f11005f;
    public static final int common_google_play_services_update_text = 0x7f110060;
    public static final int common_google_play_services_update_title = 0x7f110061;
    public static final int common_google_play_services_updating_text = 0x7f110062;
    public static final int common_google_play_services_wear_update_text = 0x7f110063;
    public static final int common_open_on_phone = 0x7f110064;
    public static final int common_signin_button_text = 0x7f110065;
    public static final int common_signin_button_text_long = 0x7f110066;
    /**
     * The unsuffixed levelup_api_authority is its own id, 0x7f1100dc; its production, qa, sandbox
     * and staging variants follow at 0x7f1100dd to 0x7f1100e0.
     */
    public static final int levelup_api_authority = 0x7f1100dc;
    public static final int levelup_api_authority_production = 0x7f1100dd;
    public static final int levelup_api_authority_qa = 0x7f1100de;
    public static final int levelup_api_authority_sandbox = 0x7f1100df;
    public static final int levelup_api_authority_staging = 0x7f1100e0;
    /**
     * levelup_api_key repeats that shape: 0x7f1100e1 for the unsuffixed id, then 0x7f1100e2 to
     * 0x7f1100e5 for the four variants in the same order.
     */
    public static final int levelup_api_key = 0x7f1100e1;
    public static final int levelup_api_key_production = 0x7f1100e2;
    public static final int levelup_api_key_qa = 0x7f1100e3;
    public static final int levelup_api_key_sandbox = 0x7f1100e4;
    public static final int levelup_api_key_staging = 0x7f1100e5;
    /**
     * levelup_api_scheme at 0x7f1100e6 stands alone with no variants.
     */
    public static final int levelup_api_scheme = 0x7f1100e6;
    /**
     * The braintree ids keep the five-entry shape from 0x7f1100fa to 0x7f1100fe; each field is an
     * int id, not the key text.
     */
    public static final int levelup_braintree_clientside_encryption_key = 0x7f1100fa;
    public static final int levelup_braintree_clientside_encryption_key_production = 0x7f1100fb;
    public static final int levelup_braintree_clientside_encryption_key_qa = 0x7f1100fc;
    public static final int levelup_braintree_clientside_encryption_key_sandbox = 0x7f1100fd;
    public static final int levelup_braintree_clientside_encryption_key_staging = 0x7f1100fe;
    /**
     * This is the only field with no match in StringResources; its value 0x7f11014a falls between
     * the braintree ids and the environment ids, so the ascending order still holds.
     */
    public static final int levelup_content_provider_authority = 0x7f11014a;
    /**
     * The environment ids 0x7f110184 to 0x7f110187 use the same production, qa, sandbox, staging
     * order as the variant groups, but nothing here maps one group to the other.
     */
    public static final int levelup_environment_production = 0x7f110184;
    public static final int levelup_environment_qa = 0x7f110185;
    public static final int levelup_environment_sandbox = 0x7f110186;
    public static final int levelup_environment_staging = 0x7f110187;
    /**
     * The maps and places key ids are neighbours, 0x7f1101ec and 0x7f1101ed.
     */
    public static final int levelup_google_maps_api_key = 0x7f1101ec;
    public static final int levelup_google_places_api_key = 0x7f1101ed;
    /**
     * The four monetary formats, 0x7f1102b6 to 0x7f1102b9, pair decimal and no-decimal forms with
     * non-negative and negative ones; a swapped pair still compiles, since both are plain ints.
     */
    public static final int levelup_monetary_value_format = 0x7f1102b6;
    public static final int levelup_monetary_value_negative_format = 0x7f1102b7;
    public static final int levelup_monetary_value_no_decimal_format = 0x7f1102b8;
    public static final int levelup_monetary_value_no_decimal_negative_format = 0x7f1102b9;
    /**
     * The channel id and the channel name are two separate ids, 0x7f1102eb and 0x7f1102ec.
     */
    public static final int levelup_notification_channel_default_id = 0x7f1102eb;
    public static final int levelup_notification_channel_default_name = 0x7f1102ec;
    public static final int levelup_oauth_view_suspicious_touch = 0x7f1102ed;
    /**
     * The eight places ids fill 0x7f110502 to 0x7f110509 without gaps.
     */
    public static final int places_autocomplete_clear_button = 0x7f110502;
    public static final int places_autocomplete_label = 0x7f110503;
    public static final int places_autocomplete_no_results_for_query = 0x7f110504;
    public static final int places_autocomplete_search_hint = 0x7f110505;
    public static final int places_cancel = 0x7f110506;
    public static final int places_powered_by_google = 0x7f110507;
    public static final int places_search_error = 0x7f110508;
    public static final int places_try_again = 0x7f110509;
    /**
     * The last two fields, 0x7f11052a and 0x7f11052b, hold the highest values in the class.
     */
    public static final int search_menu_title = 0x7f11052a;
    public static final int status_bar_notification_info_overflow = 0x7f11052b;
}
