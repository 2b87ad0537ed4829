package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import app.resources.strings.LayoutRes;

/**
 * A subclass of the image view with overlay that uses the summary overlay layout.
 */
public final class WebImageViewWithSummaryOverlay extends WebImageViewWithOverlay {

    /**
     * Create a new instance from code.
     *
     * @param context The context to inflate with
     */
    public WebImageViewWithSummaryOverlay(final Context context) {
        // The parent constructor does all of the inflating. This class only changes the layout
        // that getLayoutResourceId returns.
        super(context);
    }

    /**
     * Create a new instance from a layout XML file.
     *
     * @param context The context to inflate with
     * @param attrs The attributes on the tag in XML
     */
    public WebImageViewWithSummaryOverlay(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Create a new instance from a layout XML file with a custom style.
     *
     * @param context The context to inflate with
     * @param attrs The attributes on the tag in XML
     * @param defStyle A custom style to apply to this bean
     */
    public WebImageViewWithSummaryOverlay(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutResourceId() {
        // The parent constructor inflates this layout before this class's constructor body runs.
        // The layout must contain the same four view ids that the parent looks up.
        return LayoutRes.levelup_web_image_view_with_summary_overlay;
    }

}
