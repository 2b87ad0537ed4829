package app.mobile.sdk.ui;

import com.meldelia.levelup.ui.R;

/**
 * The style resource ids the app's views pass as their default style, each the id aapt gives the
 * resource.
 */
public final class StyleIds {

    public static final int pageIndicatorDotStyle = R.style.pageIndicatorDotStyle;
    public static final int levelup_navigation_item_style = R.style.levelup_navigation_item_style;

    private StyleIds() {
    }
}
