package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.meldelia.levelup.ui.widget.SlidingSheetBehavior;

/**
 * A container whose default {@link CoordinatorLayout} behavior is a {@link SlidingSheetBehavior}.
 */
@CoordinatorLayout.DefaultBehavior(SlidingSheetBehavior.class)
public class LocationsMapSlidingSheet extends FrameLayout {

    /**
     * Constructor.
     * @param context The inflating context.
     */
    public LocationsMapSlidingSheet(@NonNull Context context) {
        super(context);
    }

    /**
     * Constructor.
     * @param context The inflating context.
     * @param attrs The layout element's attributes.
     */
    public LocationsMapSlidingSheet(
            @NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor.
     * @param context      The inflating context.
     * @param attrs        The layout element's attributes.
     * @param defStyleAttr The layout element's default style attribute.
     */
    public LocationsMapSlidingSheet(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Constructor.
     * @param context      The inflating context.
     * @param attrs        The layout element's attributes.
     * @param defStyleAttr The layout element's default style attribute.
     * @param defStyleRes  The layout element's style default resource.
     */
    public LocationsMapSlidingSheet(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        // FrameLayout's four-argument constructor requires API 21 or later.
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * @return The behavior related to this sliding sheet.
     */
    public SlidingSheetBehavior getBehavior() {
        // Requires a CoordinatorLayout parent; any other layout params fail the cast.
        return (SlidingSheetBehavior) ((CoordinatorLayout.LayoutParams) getLayoutParams()).getBehavior();
    }
}
