package app.levelup.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;

import network.upload.ApiClient;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.request.factory.LocationRequestFactory;

import java.io.IOException;

/**
 * Sends the app's requests and parses their answers, on the calling thread.
 */
public final class ApiService {

    @NonNull
    private final Context context;

    /**
     * @param context any context; its application context is kept.
     */
    public ApiService(@NonNull final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @param locationId the location's id.
     * @return the location, from {@code GET v15/locations/<locationId>}.
     * @throws IOException when the request fails or its answer is not a location.
     */
    @NonNull
    public Location getLocation(final long locationId) throws IOException {
        final ApiResponse2 response = ApiClient.getInstance(context).execute(
                new LocationRequestFactory(context, new CacheRetriever()).buildRequest(locationId));
        if (!response.isSuccessful() || response.body == null) {
            throw new IOException("Location " + locationId + " could not be loaded: "
                    + response.statusCode);
        }
        try {
            return new LocationJsonFactory().from(response.body);
        } catch (final org.json.JSONException e) {
            throw new IOException(e);
        }
    }
}
