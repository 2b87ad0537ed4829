package lib.mobile.app.ui.loader.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.location.LastLocationLoader;

/**
 * Loads the device's last known location and hands it on, null when none is known.
 */
public abstract class AbstractLocationLoaderCallbacks implements LoaderManager.LoaderCallbacks<Location> {

    @NonNull
    private final Context context;

    /**
     * @param context the context to load the location with.
     */
    protected AbstractLocationLoaderCallbacks(@NonNull final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Called with the last known location, or null.
     *
     * @param location the location.
     */
    public abstract void onLocationLoaded(@Nullable Location location);

    @NonNull
    @Override
    public Loader<Location> onCreateLoader(final int id, @Nullable final Bundle args) {
        return new LastLocationLoader(context);
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<Location> loader, final Location data) {
        onLocationLoaded(data);
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<Location> loader) {
    }
}
