/*
 * Holds integer ids of boolean resources; the beacon scanner reads levelup_test to decide whether
 * to skip its broadcast.
 */
package d.m.a.beacon;

public final class BoolResources {
   public static final int abc_action_bar_embed_tabs = 2131034112;
   public static final int abc_allow_stacked_button_bar = 2131034113;
   public static final int abc_config_actionMenuItemAllCaps = 2131034114;
   public static final int levelup_sandbox_enabled = 2131034176;
   public static final int levelup_test = 2131034177;
}
