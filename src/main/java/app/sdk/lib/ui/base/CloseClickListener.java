/*
 * Finishes the held activity on every click, whatever view was clicked; the activity is fixed when
 * the listener is built.
 */
package app.sdk.lib.ui.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Closes the screen.
 */
public final class CloseClickListener implements View.OnClickListener {

    @NonNull
    public final Activity activity;

    public CloseClickListener(@NonNull final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.finish();
    }
}
