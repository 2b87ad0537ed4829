package app.levelup.sdk.ui.util;

import app.common.kit.base.util.helper.AnalyticsHelper;

/**
 * The general helpers (see {@link AnalyticsHelper}) under the name of the bundle and intent keys.
 */
public final class Key extends AnalyticsHelper {

    private Key() {
    }
}
