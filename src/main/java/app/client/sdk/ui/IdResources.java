/*
 * Copies nine view ids from the resource class into fields of the same names, so that code in this
 * package can read them from here.
 */
package app.client.sdk.ui;

import app.resources.strings.R;

/**
 * The view ids the location screens look up, each the id aapt gives the resource.
 */
public final class IdResources {
    /**
     * Each field is set from the resource id with its own name when this class loads, so the two
     * always hold the same value.
     */
    public static final int levelup_location_name = R.id.levelup_location_name;
    public static final int levelup_location_address1 = R.id.levelup_location_address1;
    public static final int levelup_location_address2 = R.id.levelup_location_address2;
    public static final int levelup_location_address3 = R.id.levelup_location_address3;
    public static final int levelup_location_phone = R.id.levelup_location_phone;
    public static final int levelup_location_hours = R.id.levelup_location_hours;
    public static final int levelup_location_map = R.id.levelup_location_map;
    public static final int levelup_code = R.id.levelup_code;
    public static final int levelup_locations_map = R.id.levelup_locations_map;

    private IdResources() {
    }
}
