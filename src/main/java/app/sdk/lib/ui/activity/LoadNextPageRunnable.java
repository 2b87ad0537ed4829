package app.sdk.lib.ui.activity;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.LocationsListActivity;

/**
 * Loads the next page of the locations list.
 */
public final class LoadNextPageRunnable implements Runnable {

    @NonNull
    private final LocationsListActivity activity;

    /**
     * @param activity the activity whose next page is loaded.
     */
    public LoadNextPageRunnable(@NonNull final LocationsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadNextPage();
    }
}
