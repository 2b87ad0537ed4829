package com.meldelia.levelup.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.resources.strings.DimenRes;
import androidx.core.view.ViewCompat;

/**
 * A behavior for use with {@link com.meldelia.levelup.ui.view.LocationsMapSlidingSheet} that moves
 * the logo up with the top of {@link com.meldelia.levelup.ui.view.LocationsMapSlidingSheet},
 * shrinks it once covered and pins it above the footer.
 */
public class LocationsMapLogoBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * The bottom of the {@code View} plus its bottom margin the last time
     * {@link #onLayoutChild(CoordinatorLayout, View, int)} or
     * {@link #b(CoordinatorLayout, View, View)} was called.
     */
    public int lastBottom = -1;

    @SuppressWarnings("unused")
    public LocationsMapLogoBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(
            final CoordinatorLayout parent,
            final View child,
            final int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);

        // -1 means b has not run yet, so a first layout is left alone; afterwards ViewCompat.d receives the
        // gap between the recorded and the freshly laid-out bottom.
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

        // Recorded before anything below changes the view, so every branch measures from the
        // previous position.
        lastBottom = getBottomWithMargin(child);
        final int currentHeight = child.getHeight();

        // The covered threshold is the logo height plus twice its top margin, e.g. 100 + 2 * 16 =
        // 132.
        if (sheetTop <= currentHeight
                + ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin * 2) {
            // Once the logo is fully covered shrink it to nothing.
            child.setPivotY(child.getMeasuredHeight());
            final float maxHeight = child.getHeight()
                    + ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin * 2;
            // Simplifies to sheetTop / maxHeight: top 66 with max 132 gives scale 0.5, top 0 gives
            // 0.
            final float scaleYChange = 1 - (sheetTop - maxHeight) / (0 - maxHeight);
            child.setScaleY(scaleYChange);
            child.setScaleX(scaleYChange);

            ViewCompat.offsetTopAndBottom(child, sheetTop - lastBottom);
        } else if (sheetTop < peekMinBottom) {
            // While the logo is not fully covered by the sheet, move it up with the sheet.
            final int logoSlide = sheetTop - lastBottom;
            // Resets any shrink left over from the covered branch.
            child.setScaleY(1);
            child.setScaleX(1);
            ViewCompat.offsetTopAndBottom(child, logoSlide);
        } else if (getBottomWithMargin(child) != peekMinBottom) {
            // Once the logo is hidden by the footer, pin the logo above the footer.
            ViewCompat.offsetTopAndBottom(child, peekMinBottom - lastBottom);
        }

        return true;
    }

    /**
     * @return bottom of the view plus the bottom margin.
     */
    public final int getBottomWithMargin(@NonNull final View view) {
        return view.getBottom() + ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).bottomMargin;
    }
}
