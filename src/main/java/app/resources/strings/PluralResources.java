package app.resources.strings;

/**
 * The plurals resource ids the app's screens use, each the id aapt gives the resource.
 */
public class PluralResources {
    public static final int levelup_place = R.plurals.levelup_place;
    public static final int levelup_order_ahead_option_group_title_format = R.plurals.levelup_order_ahead_option_group_title_format;
}
