package app.client.sdk.ui;

import app.resources.strings.R;

/**
 * The boolean resource ids the location screens read, each the id aapt gives the resource.
 */
public final class BoolResources {
    public static final int levelup_is_google_maps_enabled = R.bool.levelup_is_google_maps_enabled;
    public static final int levelup_is_percent_tipping_enabled =
            R.bool.levelup_is_percent_tipping_enabled;

    private BoolResources() {
    }
}
