package app.sdk.core.ui.fragment;

import app.sdk.lib.ui.fragment.CategoryListener;

/**
 * A list of the locations nearest the user that the all-locations screen can filter by category.
 */
public interface NearbyLocationsView extends CategoryListener {
}
