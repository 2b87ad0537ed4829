package app.sdk.lib.ui.util;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Small view helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * @return whether a click listener is already set on the view.
     */
    public static boolean hasClickListener(@NonNull final View view) {
        return view.hasOnClickListeners();
    }
}
