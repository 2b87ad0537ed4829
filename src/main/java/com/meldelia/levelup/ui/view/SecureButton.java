package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A button that ignores touches made while another window covers it (so an overlay can't trick
 * the user into pressing it), and reports each such touch to its listener.
 */
public class SecureButton extends Button {

    /** Told of touches the button ignored because it was covered. */
    public interface Listener {

        /**
         * Called for each ignored touch.
         *
         * @param button the button that ignored it.
         */
        default void onSuspiciousTouch(@NonNull final SecureButton button) {
        }
    }

    @Nullable
    private Listener suspiciousTouchListener;

    public SecureButton(@NonNull final Context context) {
        super(context);
    }

    public SecureButton(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public SecureButton(@NonNull final Context context, @Nullable final AttributeSet attrs,
                        final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param listener told of ignored touches, or null for none.
     */
    public void setOnSuspiciousTouchListener(@Nullable final Listener listener) {
        suspiciousTouchListener = listener;
    }

    @Override
    public boolean onFilterTouchEventForSecurity(final MotionEvent event) {
        final boolean obscured = (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0
                || (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED) != 0;
        if (obscured) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && suspiciousTouchListener != null) {
                suspiciousTouchListener.onSuspiciousTouch(this);
            }
            return false;
        }
        return super.onFilterTouchEventForSecurity(event);
    }
}
