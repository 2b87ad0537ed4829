/*
 * Holds int resource identifiers for boolean values as compile-time constants, so Java copies each
 * number into every class that reads it.
 */
package levelup.resources;

public final class BoolResources {
	public static final int abc_action_bar_embed_tabs = 0x7f050000;
	public static final int abc_allow_stacked_button_bar = 0x7f050001;
	public static final int abc_config_actionMenuItemAllCaps = 0x7f050002;
	public static final int levelup_sandbox_enabled = 0x7f050040;
	public static final int levelup_test = 0x7f050041;
}
