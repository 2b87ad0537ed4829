package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shows a location's opening hours, as the location gives them (one line per range of days);
 * hidden while there are none.
 */
public class OpenHoursView extends TextView {

    public OpenHoursView(@NonNull final Context context) {
        super(context);
    }

    public OpenHoursView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenHoursView(@NonNull final Context context, @Nullable final AttributeSet attrs,
                         final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param hours the location's opening hours, or null if unknown.
     */
    public void setHours(@Nullable final String hours) {
        final String text = hours != null ? hours.trim() : null;
        setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
