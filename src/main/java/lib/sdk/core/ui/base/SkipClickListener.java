package lib.sdk.core.ui.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Leaves a tutorial screen (skip, or done on its last page).
 */
public final class SkipClickListener implements View.OnClickListener {

    @NonNull
    public final Activity activity;

    public SkipClickListener(@NonNull final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.finish();
    }
}
