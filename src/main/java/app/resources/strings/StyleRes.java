/*
 * Republishes the app's style resource ids from R.style as public static int constants with the
 * same names. StyleResourceIds extends this class and adds no members, so both class names give
 * the same ids.
 */
package app.resources.strings;

/**
 * The style resource ids the app's screens use, each the id aapt gives the resource.
 */
public class StyleRes {
    /**
     * The option group name and subtitle appearances each come as a pair, a base style and an
     * _error style; nothing here chooses between them.
     */
    public static final int levelup_order_ahead_menu_item_option_group_name_appearance = R.style.levelup_order_ahead_menu_item_option_group_name_appearance;
    public static final int levelup_order_ahead_menu_item_option_group_name_appearance_error = R.style.levelup_order_ahead_menu_item_option_group_name_appearance_error;
    public static final int levelup_order_ahead_menu_item_option_group_subtitle_appearance = R.style.levelup_order_ahead_menu_item_option_group_subtitle_appearance;
    public static final int levelup_order_ahead_menu_item_option_group_subtitle_appearance_error = R.style.levelup_order_ahead_menu_item_option_group_subtitle_appearance_error;
    public static final int levelup_slide_up_down_animation = R.style.levelup_slide_up_down_animation;
    /**
     * The status level styles end in _override, except the teaser step name below.
     */
    public static final int levelup_status_levels_current_status_name_override = R.style.levelup_status_levels_current_status_name_override;
    public static final int levelup_status_levels_individual_status_description_override = R.style.levelup_status_levels_individual_status_description_override;
    public static final int levelup_status_levels_individual_status_name_override = R.style.levelup_status_levels_individual_status_name_override;
    public static final int levelup_status_levels_individual_status_subtitle_override = R.style.levelup_status_levels_individual_status_subtitle_override;
    public static final int levelup_status_levels_next_status_teaser_step_name = R.style.levelup_status_levels_next_status_teaser_step_name;

    /**
     * Protected so StyleResourceIds can extend the class.
     */
    protected StyleRes() {
    }
}
