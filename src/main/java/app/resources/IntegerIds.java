/*
 * Maps names to int identifiers rising from 2131034112; all but one field are compile-time
 * constants inlined into their readers.
 */
package app.resources;

public final class IntegerIds {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int ga_autoActivityTracking = 2131034115;
    public static final int ga_reportUncaughtExceptions = 2131034116;
    /**
     * This blank final is set to 2131034143 in the static block, so reads of it are not inlined
     * and it cannot be a switch label.
     */
    public static final int levelup_ignore_refunded_by_order_ahead_notifications;
    public static final int levelup_sandbox_enabled = 2131034176;
    public static final int levelup_test = 2131034177;

    static {
        levelup_ignore_refunded_by_order_ahead_notifications = 2131034143;
    }
}
