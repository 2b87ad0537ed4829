package d.client.sdk.push;

import app.resources.strings.R;

/**
 * The color resource ids the push service reads, each the id aapt gives the resource.
 */
public final class ColorIds {
    public static final int levelup_ic_stat_notify = R.color.levelup_ic_stat_notify;

    private ColorIds() {
    }
}
