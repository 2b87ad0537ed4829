package app.client.sdk.ui;

import app.resources.strings.R;

/**
 * The integer resource ids the pay code screen reads, each the id aapt gives the resource.
 */
public final class IntegerResources {
    public static final int levelup_qr_code_embedded_color_default =
            R.integer.levelup_qr_code_embedded_color_default;

    private IntegerResources() {
    }
}
