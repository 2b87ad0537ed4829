package com.support.core.common.util.helpers;

import android.content.Context;
import android.text.style.CharacterStyle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.text.ParseException;
import java.util.Date;

import app.common.kit.base.util.helper.AnalyticsHelper;

/**
 * The general helpers (see {@link AnalyticsHelper}) under the names the rewards screens use.
 */
public final class CommonUtils extends AnalyticsHelper {

    private CommonUtils() {
    }

    /**
     * Same as {@link AnalyticsHelper#format(Context, int, Object[], CharacterStyle[])}.
     */
    @NonNull
    public static CharSequence formatWithStyles(@NonNull final Context context,
            @StringRes final int formatRes, @NonNull final Object[] args,
            @NonNull final CharacterStyle[] styles) {
        return format(context, formatRes, args, styles);
    }

    /**
     * @return the server's ISO 8601 date.
     * @throws IllegalArgumentException if the text is not such a date.
     */
    @NonNull
    public static Date parseIsoDate(@NonNull final String text) {
        try {
            return parseDate(text);
        } catch (final ParseException e) {
            throw new IllegalArgumentException("Not an ISO 8601 date: " + text, e);
        }
    }
}
