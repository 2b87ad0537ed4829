package app.client.sdk.ui;

import app.resources.strings.R;

/**
 * The layout ids the location screens inflate, each the id aapt gives the resource.
 */
public final class LayoutResources {
    public static final int levelup_fragment_location_details =
            R.layout.levelup_fragment_location_details;
    public static final int levelup_fragment_code = R.layout.levelup_fragment_code;
    public static final int levelup_fragment_locations_map =
            R.layout.levelup_fragment_locations_map;

    private LayoutResources() {
    }
}
