package d.m.a.k.a;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;

import app.levelup.repository.ApiService;
import l.LocationCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads one location from the server away from the main thread and hands it to a callback on the
 * main thread, unless cancelled first.
 */
public final class LocationUseCase {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    @NonNull
    private final ApiService apiService;

    private final long locationId;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean cancelled;

    /**
     * @param apiService sends the request.
     * @param locationId the location to load.
     */
    public LocationUseCase(@NonNull final ApiService apiService, final long locationId) {
        this.apiService = apiService;
        this.locationId = locationId;
    }

    /**
     * Starts loading the location.
     *
     * @param callback told of the location, or of the failure.
     */
    public void execute(@NonNull final LocationCallback<Location> callback) {
        EXECUTOR.execute(() -> {
            Location location = null;
            Throwable failure = null;
            try {
                location = apiService.getLocation(locationId);
            } catch (final Exception e) {
                failure = e;
            }
            final Location loaded = location;
            final Throwable error = failure;
            mainHandler.post(() -> {
                if (!cancelled) {
                    if (error == null) {
                        callback.onSuccess(loaded);
                    } else {
                        callback.onError(error);
                    }
                }
            });
        });
    }

    /**
     * Drops the answer of a load still running.
     */
    public void cancel() {
        cancelled = true;
    }
}
