package com.meldelia.levelup.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.resources.strings.DimenRes;
import androidx.core.view.ViewCompat;

/**
 * A {@link CoordinatorLayout.Behavior} for use with
 * {@link com.meldelia.levelup.ui.view.LocationsMapSlidingSheet}.
 */
public class SlidingSheetBehavior extends CoordinatorLayout.Behavior<View> {

    /** The last known top of the sheet. */
    public int lastSheetTop = -1;

    /**
     * The runnable created to perform frame-by-frame fling animation.
     */
    public FlingRunnable flingRunnable;

    /**
     * {@code true} if we will be showing the top part of the sheet, or {@code false} if we
     * will not be.
     */
    public boolean peekEnabled = true;

    /**
     * Used by the {@link FlingRunnable} to animate the fling.
     */
    public OverScroller scroller;

    public SlidingSheetBehavior() {
    }

    @SuppressWarnings("unused")
    public SlidingSheetBehavior(
            final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(
            @NonNull final CoordinatorLayout parent,
            @NonNull final View child,
            final int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);

        // If this is the initial layout, start the sheet in the center of the map. Otherwise,
        // move it back to its last recorded top.
        if (lastSheetTop == -1) {
            // Example: a measured height of 1200 passes 600.
            ViewCompat.offsetTopAndBottom(child, child.getMeasuredHeight() / 2);
        } else {
            ViewCompat.offsetTopAndBottom(child, lastSheetTop);
        }

        return true;
    }

    @Override
    public boolean onStartNestedScroll(
            @NonNull final CoordinatorLayout parent,
            @NonNull final View child,
            @NonNull final View directTargetChild,
            @NonNull final View target,
            final int nestedScrollAxes) {
        // Accepts only a purely vertical nested scroll; a value combining both axes fails this
        // equality.
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onNestedPreScroll(
            @NonNull final CoordinatorLayout coordinatorLayout,
            @NonNull final View child,
            @NonNull final View target,
            final int dx,
            final int dy,
            @NonNull final int[] consumed) {
        // While the sheet's top is below the parent's top, the sheet moves first and reports what
        // it used; once the top reaches 0, the nested content scrolls first.
        if (child.getTop() > 0) {
            final int consumedY = scrollSheet(child, dy);
            consumed[1] = consumedY;
        }
    }

    @Override
    public void onNestedScroll(
            @NonNull final CoordinatorLayout coordinatorLayout,
            @NonNull final View child,
            @NonNull final View target,
            final int dxConsumed,
            final int dyConsumed,
            final int dxUnconsumed,
            final int dyUnconsumed) {
        // Scroll left over by the content moves the sheet, e.g. dragging down once the content is
        // at its start.
        scrollSheet(child, dyUnconsumed);
    }

    @Override
    public boolean onNestedFling(
            @NonNull final CoordinatorLayout coordinatorLayout,
            @NonNull final View child,
            @NonNull final View target,
            final float velocityX,
            final float velocityY,
            final boolean consumed) {
        if (!consumed) {
            // Negated to fit fling's sign rule, where a negative velocity moves the sheet up.
            return fling(child, -velocityY);
        }

        return false;
    }

    @Override
    public boolean onNestedPreFling(
            @NonNull final CoordinatorLayout coordinatorLayout,
            @NonNull final View child,
            @NonNull final View target,
            final float velocityX,
            final float velocityY) {
        // Same rule as onNestedPreScroll: a sheet not yet at the top takes the fling before the
        // content.
        if (child.getTop() > 0) {
            return fling(child, -velocityY);
        }

        return false;
    }

    /**
     * @param targetView The sheet view to scroll.
     * @param dy The delta Y.
     * @return the amount of dy consumed while scrolling.
     */
    public final int scrollSheet(@NonNull final View targetView, final int dy) {
        final int targetTop = targetView.getTop();
        // The new top is clamped to 0..maxTop. With maxTop 900 and top 850, dy -100 gives newTop
        // 950, so only 50 is applied and -50 returned; with top 30 and dy 100 only -30 is applied
        // and 30 returned.
        final int newTop = targetTop - dy;
        final int maxTop = getMaxTop(targetView);

        final int consumedY;
        if (newTop > maxTop) {
            consumedY = maxTop - targetTop;
        } else if (newTop < 0) {
            consumedY = -targetTop;
        } else {
            consumedY = -dy;
        }

        targetView.offsetTopAndBottom(consumedY);
        // Recorded so onLayoutChild can restore the position after a relayout.
        lastSheetTop = targetView.getTop();

        return -consumedY;
    }

    /**
     * Start a scroll-style fling animation of the sheet.
     *
     * @param sheetView The view to move
     * @param velocityY The Y velocity with which the view was flung. A positive velocity
     *                  will cause the view to move down; a negative one causes it to move up.
     * @return {@code true} if a fling will occur, {@code false} otherwise (i.e. the fling will
     *         not do anything)
     */
    public final boolean fling(@NonNull final View sheetView, final float velocityY) {
        if (flingRunnable != null) {
            // There's an outstanding runnable from a previous fling. Remove it.
            sheetView.removeCallbacks(flingRunnable);
        }

        // One scroller is created lazily and shared by every later fling and by FlingRunnable,
        // which reads it on each step; the fling is bounded between 0 and getMaxTop.
        if (scroller == null) {
            // This is the first time we have flung. Create a scroller with the view's context.
            scroller = new OverScroller(sheetView.getContext());
        }

        // Calculate the top and bottom limits and fling.
        scroller.fling(
                0,
                sheetView.getTop(),
                0,
                Math.round(velocityY),
                0,
                0,
                0,
                getMaxTop(sheetView));

        // Get the scroller to compute the current position on the animation. This also sets
        // computation state in the scroller; if it is not done, subsequent calls to
        // getCurrY() and getCurrVelocity() will return 0. This seems to be true even
        // though we do not use the Y in our logic below.
        if (scroller.computeScrollOffset()) {
            // Start our fling-animation runnable.
            flingRunnable = new FlingRunnable(sheetView);
            ViewCompat.postOnAnimation(sheetView, flingRunnable);
            return true;
        } else {
            // This indicates that the fling will not do anything (we are starting off at the
            // upper or lower bound).
            flingRunnable = null;
            // Clearing flingRunnable leaves nothing for the next fling to remove.
            return false;
        }
    }

    /**
     * Gets the maximum top of the sheet dependant upon if the sheet should be peeking, or not.
     *
     * @param targetView The sheet view
     * @return The maximum top.
     */
    public final int getMaxTop(final View targetView) {
        if (peekEnabled) {
            final Resources res = targetView.getResources();
            // Leaves half the peek minimum visible: height 1200 and peek_min 200 give 1200 - 100 =
            // 1100; the division binds before the subtraction.
            return targetView.getHeight() - res.getDimensionPixelSize(
                DimenRes.levelup_locations_map_peek_min) / 2;
        } else {
            // Without peeking, the top may reach the full height, leaving none of the sheet
            // visible.
            return targetView.getHeight();
        }
    }

    /** The runnable to perform frame-by-frame fling animation. */
    private class FlingRunnable implements Runnable {
        /** The view to which flinging is being applied. */
        public final View sheetView;

        public FlingRunnable(final View sheetView) {
            this.sheetView = sheetView;
        }

        @Override
        public void run() {
            // Once the scroller reports the fling finished, the runnable stops rescheduling
            // itself.
            if (scroller.computeScrollOffset()) {
                // Move the sheet to the next Y value.
                final int sheetMoveDistance = scroller.getCurrY() - sheetView.getTop();
                // Moves by the difference so the top lands exactly on the scroller's Y.
                sheetView.offsetTopAndBottom(sheetMoveDistance);

                // Reschedule ourselves for the next frame.
                ViewCompat.postOnAnimation(sheetView, this);
                // Recorded so a relayout keeps the flung position.
                lastSheetTop = sheetView.getTop();
            }
        }
    }

    /**
     * Animates the sheet until it settles at the halfway point.
     */
    public void settleSheet(final View sheetView) {
        // The runnable stops itself once the top crosses half the measured height.
        ViewCompat.postOnAnimation(sheetView, new SettleRunnable(sheetView));
    }

    /** Toggle peeking status of the sheet. */
    public void setPeekEnabled(final boolean peekEnabled) {
        // Only read by getMaxTop, so the sheet does not move until the next scroll or fling.
        this.peekEnabled = peekEnabled;
    }

    /**
     * Settle animation runnable which runs until the sheet hits the expected location.
     */
    private class SettleRunnable implements Runnable {

        /** The view to which settling applies */
        public final View sheetView;

        /* The amount of space to animate the top of the sheet in the up or down direction. */
        public final int animationDelta;

        /** {@code true} if we're continuing the animation, or {@code false} if we're not. */
        public boolean animating;

        public SettleRunnable(final View sheetView) {
            this.sheetView = sheetView;

            final Resources res = sheetView.getResources();
            // A fixed step in pixels, used on every run until the halfway line is crossed.
            animationDelta = res.getDimensionPixelSize(DimenRes.levelup_locations_map_sheet_animation_delta);
            animating = true;
        }

        @Override
        public void run() {
            final int newSheetTop;
            // Recomputed every run, so a change in measured height moves the target.
            final int threshold = sheetView.getMeasuredHeight() / 2;
            boolean oldAnimating = animating;
            final int top = sheetView.getTop();

            // A top exactly at the threshold takes this branch, not the next; the else-if below
            // only ever sees tops above the threshold.
            if (top <= threshold) {
                // The top is above the halfway point; move it down.
                ViewCompat.offsetTopAndBottom(sheetView, animationDelta);

                if (sheetView.getTop() > threshold) {
                    // We've crossed the halfway point. Stop.
                    oldAnimating = false;
                }
            } else if (top >= threshold) {
                // The top is below the halfway point; move it up.
                ViewCompat.offsetTopAndBottom(sheetView, -animationDelta);

                if (sheetView.getTop() < threshold) {
                    // We've crossed the halfway point. Stop.
                    oldAnimating = false;
                }
            }

            newSheetTop = sheetView.getTop();
            lastSheetTop = newSheetTop;
            animating = oldAnimating;

            if (animating) {
                // Still animating. Schedule the next step.
                ViewCompat.postOnAnimation(sheetView, this);
            } else {
                // Stopping. Snap to the final halfway point.
                final int finalTop = sheetView.getMeasuredHeight() / 2;
                final int currentTop = sheetView.getTop();

                // The last step can pass the target by up to animationDelta; e.g. a current top of
                // 620 against finalTop 600 passes -20.
                if (currentTop > finalTop) {
                    ViewCompat.offsetTopAndBottom(sheetView, -(currentTop - finalTop));
                    lastSheetTop = sheetView.getTop();
                } else if (currentTop < finalTop) {
                    ViewCompat.offsetTopAndBottom(sheetView, (finalTop - currentTop));
                    lastSheetTop = sheetView.getTop();
                }
            }
        }
    }
}
