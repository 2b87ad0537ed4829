/*
 * Collects the objects the map's location screens need and builds all of them eagerly in the
 * constructor from one Context. It rejects a null context, launch source or scheduler provider. It
 * then creates one API data source that is shared by the LocationRepository and the
 * UserRepository, alongside an ApiService and a LocationSource built directly from the context.
 * Two integer settings, a neighbor count and a nearby search radius, are read from app resources
 * once and kept as fields.
 */
package app.map.location;

import android.content.Context;

import app.R;
import app.levelup.sdk.ui.model.launch.LaunchSource;
import app.levelup.repository.ApiService;
import app.levelup.repository.LocationSource;
import app.levelup.repository.UserRepository;
import app.rx2.SchedulerProvider;

import kotlin.jvm.internal.Intrinsics;

import network.locations.LocationRepository;
import network.upload.ApiCacheRetriever;
import network.upload.CacheRetriever;
import network.upload.api.ApiDataSourceFactory;
import network.upload.api.DataSource;

public class MapDependencies {
    public final Context context;
    public final LaunchSource launchSource;
    public final long launchId;
    public final ApiService locationCache;
    public final LocationRepository locationRepository;
    public final UserRepository favoritesStore;
    public final LocationSource preferences;
    public final SchedulerProvider schedulers;
    public final DataSource apiDataSource;
    public final int neighborCount;
    public final int searchRadius;

    public MapDependencies(
            long launchId,
            Context context,
            LaunchSource launchSource,
            SchedulerProvider schedulers) {
        // Each null check raises through Intrinsics.checkNotNullParameter, which names the
        // parameter; the throw null after it only stops execution should that call return.
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (launchSource == null) {
            Intrinsics.checkNotNullParameter(launchSource, "launchSource");
            throw null;
        }
        if (schedulers == null) {
            Intrinsics.checkNotNullParameter(schedulers, "schedulers");
            throw null;
        }

        this.launchId = launchId;
        this.context = context;
        this.launchSource = launchSource;
        this.schedulers = schedulers;

        // The data source must exist before the repositories because both take it as an argument;
        // its cache retriever wraps a fresh CacheRetriever.
        this.apiDataSource = ApiDataSourceFactory.dataSource(
                this.context,
                new ApiCacheRetriever(this.context, new CacheRetriever())
        );

        locationCache = new ApiService(this.context);
        locationRepository = new LocationRepository(apiDataSource);
        preferences = new LocationSource(this.context);
        favoritesStore = new UserRepository(this.context, apiDataSource);
        neighborCount = this.context.getResources()
                .getInteger(R.integer.levelup_map_locations_neighbor_count);
        searchRadius = this.context.getResources()
                .getInteger(R.integer.levelup_map_locations_nearby_location_search_radius);
    }
}
