package app.client.sdk.ui;

import app.resources.strings.R;

/**
 * The array resource ids the pay code screen reads, each the id aapt gives the resource.
 */
public final class ArrayResources {
    public static final int levelup_tip_percentages = R.array.levelup_tip_percentages;
    public static final int levelup_tip_dollars = R.array.levelup_tip_dollars;

    private ArrayResources() {
    }
}
