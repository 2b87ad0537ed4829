package app.client.sdk.ui.listener;

import app.sdk.lib.ui.fragment.CategoryListener;

/**
 * A map of locations that the all-locations screen can filter by category.
 */
public interface LocationsMapListener extends CategoryListener {
}
