/*
 * Holds two int resource identifiers named for scanner colors, as compile-time constants.
 */
package levelup.resources;

public final class ScannerColorResources {
	public static final int levelup_scanner_color_code_values = 0x7f03000e;
	public static final int levelup_scanner_colors = 0x7f03000f;
}
