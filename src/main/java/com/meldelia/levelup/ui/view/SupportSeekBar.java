package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

/**
 * A {@link SeekBar} with its own touch handling, which keeps the drag when placed inside a
 * parent that intercepts touch events.
 */
@Deprecated
public final class SupportSeekBar extends SeekBar {
    /**
     * The scaled touch slop for the current ViewConfiguration.
     */
    public int touchSlop;
    /**
     * {@code true} if the user is currently dragging, {@code false} otherwise.
     */
    public boolean isDragging;

    /**
     * {@link SeekBar#SeekBar(Context)}.
     */
    @SuppressWarnings("unused")
    public SupportSeekBar(final Context context) {
        // This constructor does not set touchSlop, so it stays 0 and any move past X 0 starts a
        // drag.
        super(context);
    }

    /**
     * Recursively request disallow parent intercept all the way up the
     * hierarchy.
     */
    public final void disallowParentIntercept() {
        // Only the direct parent is called. A ViewGroup passes the request on to its own parent,
        // so every ancestor stops intercepting for the current gesture.
        if (null != getParent()) {
            // If we're within a scroll view, or any other component that
            // might do
            // some intercepting, then this allows us to retain our drag.

            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * The available width for the the thumb to actually travel.
     */
    public int getAvailableWidth() {
        // This is the width between the paddings. For example, a width of 200 with 10 px padding
        // on each side gives 180.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * {@link SeekBar#SeekBar(Context, AttributeSet)}.
     */
    public SupportSeekBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * {@link SeekBar#SeekBar(Context, AttributeSet, int)}.
     */
    public SupportSeekBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Cache scaled touch slop to do some simple movement filtering.
        final ViewConfiguration vc = ViewConfiguration.get(context);
        // Only this constructor sets touchSlop. Through the other two it stays 0.
        touchSlop = vc.getScaledTouchSlop();
    }

    /**
     * Set the progress level to the X value of a touch event.
     *
     * @param event The touch event.
     */
    public final void seekToTouch(final MotionEvent event) {
        int x = (int) event.getX();
        int width = getWidth();
        int left = getPaddingLeft();
        final float scale;
        int right = getPaddingRight();

        // Touches inside the left padding clamp to 0, and touches past the right padding clamp to
        // max.
        if (x < left) {
            scale = 0;
        } else if (x > width - right) {
            scale = 1.0f;
        } else {
            // For example, width 200, padding 10 on each side and x 110 give scale = 100 / 180 ≈
            // 0.556.
            scale = (x - left) / (float) (width - left - right);
        }

        int progress = 0;
        // Starting from 0, this is max * scale truncated. For example, max 100 and scale 0.556
        // give 55.
        progress += (int) ((getMax() - progress) * scale);
        setProgress(progress);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The guard avoids dividing by zero when max is 0.
        if (getMax() > 0) {

            // Shift the touch by half the width of one progress step.
            final int halfThumbWidth = Math.round((float) getAvailableWidth() / (float) getMax() / 2.0f);
            // The cast in seekToTouch truncates, so moving X forward by half a step rounds to the
            // nearest step instead. For example, available width 180 and max 10 give 180 / 10 / 2
            // = 9 px.
            event.setLocation(event.getX() + halfThumbWidth, event.getY());
        }

        // support disabled.
        if (!isEnabled()) {
            // Returning false leaves the event unconsumed so other handlers can take it.
            return false;
        }

        final Drawable thumb = getThumb();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);

                // Redraw the thumb.
                if (thumb != null) {
                    invalidate(thumb.getBounds());
                }

                // Start dragging.
                isDragging = true;

                seekToTouch(event);

                // We don't want our parent to steal this touch event.
                disallowParentIntercept();

                return true;

            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    // Move to whatever X value we're at.
                    seekToTouch(event);
                } else {
                    // When no drag is in progress, a move only starts one once X passes touchSlop.
                    if (Math.abs(event.getX()) > touchSlop) {
                        setPressed(true);

                        // If we have a thumb, redraw it.
                        if (thumb != null) {
                            invalidate(thumb.getBounds());
                        }

                        // Start dragging.
                        isDragging = true;

                        // Move to whatever X value we're at.
                        seekToTouch(event);

                        // We don't want our parent to steal this touch
                        // event.
                        disallowParentIntercept();
                    }
                }
                return true;

            case MotionEvent.ACTION_UP:

                if (isDragging) {
                    seekToTouch(event);
                    isDragging = false;
                    setPressed(false);
                } else {
                    // Tapping.
                    isDragging = true;
                    // A tap with no drag still seeks to where the finger lifted. The flag is false
                    // again afterwards.
                    seekToTouch(event);
                    isDragging = false;
                }

                invalidate();
                return true;

            case MotionEvent.ACTION_CANCEL:
                // Cancel keeps the last seeked progress and only clears the drag and pressed
                // state.
                if (isDragging) {
                    // Release!
                    isDragging = false;
                    setPressed(false);
                }

                invalidate();
                return true;

            default:
                // All other actions are consumed too.
                return true;
        }
    }
}
