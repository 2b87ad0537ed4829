package app.levelup.sdk.ui.util;

import app.common.kit.base.util.helper.AnalyticsHelper;

/**
 * The general helpers (see {@link AnalyticsHelper}) under the name the map screen uses.
 */
public final class KeyboardUtil extends AnalyticsHelper {

    private KeyboardUtil() {
    }
}
