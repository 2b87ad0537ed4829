package app.levelup.sdk.ui.layout;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import app.common.kit.base.util.helper.AnalyticsHelper;

/**
 * Layout helpers: the general view helpers (see {@link AnalyticsHelper}) and unit conversion.
 */
public final class LayoutUtil extends AnalyticsHelper {

    private LayoutUtil() {
    }

    /**
     * @return the view of the given id in {@code root}, as a plain {@link View}.
     * @throws IllegalStateException when there is none (see
     * {@link AnalyticsHelper#getRequiredView(View, int)}).
     */
    @NonNull
    public static View getRequiredView(@NonNull final View root, @IdRes final int id) {
        return AnalyticsHelper.<View>getRequiredView(root, id);
    }

    /**
     * @return the density-independent length in pixels of the context's display, rounded.
     */
    public static int dpToPx(@NonNull final Context context, final float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
