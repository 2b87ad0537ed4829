package com.meldelia.levelup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.ViewCompat;

import com.meldelia.levelup.ui.view.LocationsMapSlidingSheet;

/**
 * A {@link CoordinatorLayout.Behavior} for use with
 * {@link com.meldelia.levelup.ui.view.LocationsMapSlidingSheet} that moves a view with the sheet
 * at half the speed.
 */
public class LocationsMapParallaxBehavior extends CoordinatorLayout.Behavior<View> {

    /** The view top since the last call to {@link #b(CoordinatorLayout, View, View)}. */
    public int lastTop = -1;

    public LocationsMapParallaxBehavior() {
    }

    @SuppressWarnings("unused")
    public LocationsMapParallaxBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(
            final CoordinatorLayout parent,
            final View child,
            final int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);

        // lastTop stays -1 until b first runs, so the first layout is left as laid out.
        if (lastTop != -1) {
            // Reapply the last offset after laying out the child.
            ViewCompat.offsetTopAndBottom(child, lastTop);
        }

        return true;
    }

    @Override
    public boolean layoutDependsOn(
            final CoordinatorLayout parent,
            final View child,
            final View dependency) {
        // Only a LocationsMapSlidingSheet is matched.
        return dependency instanceof LocationsMapSlidingSheet;
    }

    @Override
    public boolean onDependentViewChanged(
            final CoordinatorLayout parent,
            final View child,
            final View dependency) {
        final int dependencyHeight = dependency.getMeasuredHeight();
        // Targets a bottom halfway between the sheet top and the sheet height: height 1000, top
        // 400 gives 1000 - 300 = 700; a child bottom of 650 yields 50. Integer division rounds
        // toward zero.
        final int logoOffset = dependencyHeight - (dependencyHeight - dependency.getTop()) / 2 - child.getBottom();

        ViewCompat.offsetTopAndBottom(child, logoOffset);
        lastTop = child.getTop();

        // Report whether the view was moved.
        return logoOffset != 0;
    }
}
