package d.client.sdk.push;

import app.resources.strings.R;

/**
 * The boolean resource ids the push service reads, each the id aapt gives the resource.
 */
public final class BoolIds {
    public static final int levelup_ignore_refunded_by_order_ahead_notifications =
            R.bool.levelup_ignore_refunded_by_order_ahead_notifications;

    private BoolIds() {
    }
}
