package com.meldelia.levelup.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.resources.strings.DimenRes;
import androidx.core.view.ViewCompat;

import com.meldelia.levelup.ui.view.LocationsMapSlidingSheet;

/**
 * A behavior for use with {@link com.meldelia.levelup.ui.view.LocationsMapSlidingSheet} that moves
 * the my location button up with the top of
 * {@link com.meldelia.levelup.ui.view.LocationsMapSlidingSheet}, shrinks it once covered and pins it
 * above the footer.
 */
public class LocationsMapMyLocationFabBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * The bottom of the button plus its bottom margin the last time
     * {@link #onLayoutChild(CoordinatorLayout, View, int)} or
     * {@link #b(CoordinatorLayout, View, View)} was called.
     */
    public int lastBottom = -1;

    public LocationsMapMyLocationFabBehavior() {
    }

    @SuppressWarnings("unused")
    public LocationsMapMyLocationFabBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(
            final CoordinatorLayout parent,
            final View child,
            final View dependency) {
        // Only a LocationsMapSlidingSheet is matched as the dependency.
        return dependency instanceof LocationsMapSlidingSheet;
    }

    @Override
    public boolean onLayoutChild(
            final CoordinatorLayout parent,
            final View child,
            final int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);

        // -1 means b has not run yet; afterwards ViewCompat.d receives the gap between the recorded and the
        // freshly laid-out bottom.
        if (lastBottom != -1) {
            ViewCompat.offsetTopAndBottom(child, lastBottom - getBottomWithMargin(child));
            lastBottom = getBottomWithMargin(child);
        }

        return true;
    }

    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent, final View child, final View dependency) {
        final int sheetTop = dependency.getTop();
        final Resources res = child.getResources();
        // Example: sheet height 1000 and peek_min 200 give peekMinBottom 800.
        final int peekMinBottom =
                dependency.getHeight() - res.getDimensionPixelOffset(DimenRes.levelup_locations_map_peek_min);

        // The covered threshold is the button height plus twice its top margin, e.g. 56 + 2 * 16 =
        // 88.
        final int currentHeight = child.getHeight();

        if (sheetTop <= currentHeight
                + ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin * 2) {
            // Once the FAB is fully covered shrink it to nothing.
            child.setPivotY(child.getMeasuredHeight());
            // Pivot at the bottom-right corner so the button shrinks toward that corner.
            child.setPivotX(child.getMeasuredWidth());
            final float maxHeight = child.getHeight()
                    + ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin * 2;
            // Simplifies to sheetTop / maxHeight: top 44 with max 88 gives scale 0.5.
            final float scaleYChange = 1 - (sheetTop - maxHeight) / (0 - maxHeight);
            child.setScaleY(scaleYChange);
            child.setScaleX(scaleYChange);

            ViewCompat.offsetTopAndBottom(child, dependency.getTop() - getBottomWithMargin(child));
        } else if (sheetTop < peekMinBottom) {
            // While the FAB is not fully off screen, move it up with sheet.
            final int fabSlide = sheetTop - getBottomWithMargin(child);
            // Resets any shrink left over from the covered branch.
            child.setScaleY(1);
            child.setScaleX(1);
            ViewCompat.offsetTopAndBottom(child, fabSlide);
        } else if (getBottomWithMargin(child) != peekMinBottom) {
            // Once the FAB is hidden by the footer, pin the FAB above the footer.
            final int footerPadding = peekMinBottom - getBottomWithMargin(child);
            ViewCompat.offsetTopAndBottom(child, footerPadding);
        }

        // Recorded after every branch, unlike the logo behavior, so relayout compares against the
        // final position.
        lastBottom = getBottomWithMargin(child);
        return true;
    }

    /**
     * @param view view to calculate the bottom of.
     * @return bottom of the view plus the bottom margin.
     */
    public final int getBottomWithMargin(final View view) {
        return view.getBottom() + ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).bottomMargin;
    }
}
