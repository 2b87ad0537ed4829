package com.toolkit.common.base.view.helper;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.NonNull;

import app.common.kit.base.util.helper.AnalyticsHelper;

/**
 * The general helpers (see {@link AnalyticsHelper}) under the names the app's fragments use,
 * plus HTML text.
 */
public final class FragmentHelper extends AnalyticsHelper {

    private FragmentHelper() {
    }

    /**
     * @return the key of a fragment argument of the class.
     */
    @NonNull
    public static String makeKeyForFragment(@NonNull final Class<?> owner,
            @NonNull final String name) {
        return argumentKey(owner, name);
    }

    /**
     * @return the key of a saved instance state value of the class.
     */
    @NonNull
    public static String makeSavedStateKey(@NonNull final Class<?> owner,
            @NonNull final String name) {
        return stateKey(owner, name);
    }

    /**
     * @return the HTML as styled text.
     */
    @NonNull
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(@NonNull final String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
