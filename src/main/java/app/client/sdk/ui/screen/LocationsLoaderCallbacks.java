package app.client.sdk.ui.screen;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.ui.activity.LocationsMapActivity;

import app.client.sdk.ui.map.presenter.LocationsDisplayPresenter;

/**
 * Keeps the locations map's presenter in a loader, so that it and the locations it loaded outlive
 * the screen's configuration changes; hands it to the screen, which then shows its map.
 */
public final class LocationsLoaderCallbacks
        implements LoaderManager.LoaderCallbacks<LocationsDisplayPresenter> {

    @NonNull
    private final Context context;

    @NonNull
    private final LocationsMapActivity activity;

    /**
     * @param context any context.
     * @param activity the map screen, which makes the presenter and is its view.
     */
    public LocationsLoaderCallbacks(@NonNull final Context context,
            @NonNull final LocationsMapActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @NonNull
    @Override
    public Loader<LocationsDisplayPresenter> onCreateLoader(final int id,
            @Nullable final Bundle args) {
        return new PresenterLoader(context, activity.createPresenter());
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<LocationsDisplayPresenter> loader,
            final LocationsDisplayPresenter presenter) {
        activity.mLocationsDisplayPresenter = presenter;
        presenter.view = activity;
        activity.showMap();
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<LocationsDisplayPresenter> loader) {
        // The presenter only leaves with the loader.
    }

    /** Holds the presenter and gives it whenever the loader starts. */
    private static final class PresenterLoader extends Loader<LocationsDisplayPresenter> {

        @NonNull
        private final LocationsDisplayPresenter presenter;

        PresenterLoader(@NonNull final Context context,
                @NonNull final LocationsDisplayPresenter presenter) {
            super(context);
            this.presenter = presenter;
        }

        @Override
        protected void onStartLoading() {
            deliverResult(presenter);
        }

        @Override
        protected void onReset() {
            presenter.subscriptions.clear();
            if (presenter.locationSubscription != null) {
                presenter.locationSubscription.unsubscribe();
            }
        }
    }
}
