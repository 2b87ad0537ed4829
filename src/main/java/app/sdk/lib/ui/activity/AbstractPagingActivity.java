package app.sdk.lib.ui.activity;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.ui.fragment.AbstractNearbyLocationsListFragment;

import app.location.LastLocationLoader;
import app.sdk.lib.ui.base.LevelUpActivity;
import app.util.IdGenerator;
import network.upload.AbstractRequest;
import network.upload.ApiResponse;
import network.upload.request.factory.ResponseStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A screen of a paged list of locations near the user: it loads the device's location, hands it
 * to the list fragment (tagged with {@link AbstractNearbyLocationsListFragment}'s name) and
 * requests the list's first page around it; subclasses request the pages that follow.
 */
public abstract class AbstractPagingActivity extends LevelUpActivity {

    /**
     * The id of the device location loader.
     */
    public static final int ORDERS_LOADER_ID = IdGenerator.nextId();

    /**
     * Query parameters of the first page: where the user is.
     */
    @NonNull
    public final Map<String, String> mPagingParameters = new LinkedHashMap<>();

    /**
     * Callbacks of the device location loader.
     */
    @NonNull
    public final LoaderManager.LoaderCallbacks<Object> loaderCallbacks =
            new DeviceLocationCallbacks();

    /**
     * Whether the first page has been requested.
     */
    private boolean firstPageRequested;

    /**
     * @param context a context.
     * @return the store that makes the list's page requests.
     */
    @NonNull
    public abstract ResponseStore createStore(@NonNull Context context);

    /**
     * Requests the list's first page. By default it is requested as any next page.
     *
     * @param firstPageRequest the request.
     */
    public void loadPage(@NonNull final AbstractRequest firstPageRequest) {
        requestNextPage((ApiResponse) firstPageRequest);
    }

    /**
     * Requests a page. By default the page that {@link #createLoadNextPageRunnable()} loads.
     *
     * @param nextPageRequest the request.
     */
    public void requestNextPage(@NonNull final ApiResponse nextPageRequest) {
        final Runnable loadNextPage = createLoadNextPageRunnable();
        if (loadNextPage != null) {
            loadNextPage.run();
        }
    }

    /**
     * @return what loads the next page, or null if pages are requested in
     * {@link #requestNextPage(ApiResponse)}.
     */
    @Nullable
    public Runnable createLoadNextPageRunnable() {
        return null;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstPageRequested = savedInstanceState != null;
        LoaderManager.getInstance(this).initLoader(ORDERS_LOADER_ID, null, loaderCallbacks);
    }

    /**
     * Hands the device's location to the list and requests the first page around it.
     *
     * @param location the location, or null if it can't be had.
     */
    private void onDeviceLocation(@Nullable final Location location) {
        final AbstractNearbyLocationsListFragment fragment =
                (AbstractNearbyLocationsListFragment) getSupportFragmentManager()
                        .findFragmentByTag(AbstractNearbyLocationsListFragment.class.getName());
        if (fragment != null) {
            fragment.setLocation(location);
        }

        if (location != null && !firstPageRequested) {
            firstPageRequested = true;
            mPagingParameters.put("lat", String.valueOf(location.getLatitude()));
            mPagingParameters.put("lng", String.valueOf(location.getLongitude()));
            loadPage(createStore(this).getFirstPageRequest());
        }
    }

    /**
     * Callbacks of the device location loader.
     */
    private final class DeviceLocationCallbacks implements LoaderManager.LoaderCallbacks<Object> {

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Loader<Object> onCreateLoader(final int id, @Nullable final Bundle args) {
            return new LastLocationLoader(AbstractPagingActivity.this);
        }

        @Override
        public void onLoadFinished(@NonNull final Loader<Object> loader, final Object data) {
            onDeviceLocation((Location) data);
        }

        @Override
        public void onLoaderReset(@NonNull final Loader<Object> loader) {
            // The location is only handed on.
        }
    }
}
