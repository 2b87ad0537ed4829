package com.meldelia.levelup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.resources.strings.DimenRes;
import app.resources.strings.IdRes;

/**
 * Sets visibility and opacity of
 * {@link com.meldelia.levelup.ui.view.LocationsMapSlidingSheet} and the footer based upon the
 * location of the {@link com.meldelia.levelup.ui.view.LocationsMapSlidingSheet}.
 */
public class LocationsMapFooterBehavior extends CoordinatorLayout.Behavior<View> {

    public LocationsMapFooterBehavior() {
    }

    /**
     * This Constructor is used when instantiated from XML.
     */
    @SuppressWarnings("unused")
    public LocationsMapFooterBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(final CoordinatorLayout parent, final View child, final View dependency) {
        // Only the view with ID levelup_map_bottom_sheet is matched.
        return dependency.getId() == IdRes.levelup_map_bottom_sheet;
    }

    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent,
            final View child,
            final View dependency) {
        // Despite its name, angle holds the sheet's top in pixels.
        final float angle = dependency.getTop();
        final float bottomVisibleThreshold = dependency.getMeasuredHeight();
        // Example: sheet height 1000 and peek_min 200 give minPeekHeight 800.
        final float minPeekHeight = bottomVisibleThreshold - dependency.getResources()
                .getDimensionPixelSize(DimenRes.levelup_locations_map_peek_min);

        if (angle < minPeekHeight) {
            dependency.setAlpha(1);
            child.setAlpha(0);
            child.setVisibility(View.INVISIBLE);
        } else {
            // Maps a top between minPeekHeight and the height onto 0..1: top 900 gives 0.5, so
            // sheet alpha 0.5 and footer alpha min(2.5, 1) = 1.
            final float adjustedAngle = (angle - minPeekHeight)
                    / (bottomVisibleThreshold - minPeekHeight);
            dependency.setAlpha(1 - adjustedAngle);

            // Fade the footer in five times as fast as the sheet fades out.
            child.setAlpha(Math.min(adjustedAngle * 5f, 1));
            child.setVisibility(View.VISIBLE);
        }

        // We're not actually changing the location of the view.
        return false;
    }
}
