/*
 * Answers place predictions and place details as Play services tasks by sending a GET to the place
 * search under the app's API host (read from two string resources) and mapping the JSON onto the
 * model types, reading only the fields the request asks for. Each call runs on a shared cached
 * thread pool, and a status other than OK or unreadable JSON fails the task. The SDK sends these
 * requests to Google's Places servers instead.
 */
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Places SDK's client: it asks the place search of the app's API host (the
 * server stand-in on this machine, {@code maps/api/place/autocomplete/json} and
 * {@code maps/api/place/details/json}, in the web service's JSON) and answers with tasks, as the
 * SDK does. A refused or failed request fails the task.
 */
public final class PlacesClient {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    @NonNull
    private final String baseUrl;

    @NonNull
    private final String apiKey;

    /**
     * The SDK's PlacesClient is an interface obtained from Places.createClient and has no public
     * constructor like this one.
     */
    public PlacesClient(@NonNull final Context context, @NonNull final String apiKey) {
        this.baseUrl = string(context, "levelup_api_scheme") + "://"
                + string(context, "levelup_api_authority") + "/maps/api/place/";
        this.apiKey = apiKey;
    }

    /**
     * @return the places whose text matches the request's query.
     */
    @NonNull
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
            @NonNull final FindAutocompletePredictionsRequest request) {
        return Tasks.call(EXECUTOR, () -> {
            final JSONArray predictions = get("autocomplete/json?input="
                    + Uri.encode(request.getQuery())).getJSONArray("predictions");
            final List<AutocompletePrediction> list = new ArrayList<>();
            for (int i = 0; i < predictions.length(); i++) {
                final JSONObject prediction = predictions.getJSONObject(i);
                list.add(new AutocompletePrediction(prediction.getString("place_id"),
                        prediction.getString("description")));
            }
            return new FindAutocompletePredictionsResponse(list);
        });
    }

    /**
     * @return the place of the request's id, with the fields it asks for.
     */
    @NonNull
    public Task<FetchPlaceResponse> fetchPlace(@NonNull final FetchPlaceRequest request) {
        return Tasks.call(EXECUTOR, () -> {
            final JSONObject result = get("details/json?place_id="
                    + Uri.encode(request.getPlaceId())).getJSONObject("result");
            final List<Place.Field> fields = request.getPlaceFields();
            String address = null;
            LatLng latLng = null;
            AddressComponents components = null;
            if (fields.contains(Place.Field.ADDRESS)) {
                address = result.getString("formatted_address");
            }
            if (fields.contains(Place.Field.LAT_LNG)) {
                final JSONObject location =
                        result.getJSONObject("geometry").getJSONObject("location");
                latLng = new LatLng(location.getDouble("lat"), location.getDouble("lng"));
            }
            if (fields.contains(Place.Field.ADDRESS_COMPONENTS)) {
                final JSONArray parts = result.getJSONArray("address_components");
                final List<AddressComponent> list = new ArrayList<>();
                for (int i = 0; i < parts.length(); i++) {
                    final JSONObject part = parts.getJSONObject(i);
                    final JSONArray types = part.getJSONArray("types");
                    final List<String> typeList = new ArrayList<>();
                    for (int j = 0; j < types.length(); j++) {
                        typeList.add(types.getString(j));
                    }
                    list.add(new AddressComponent(part.getString("long_name"),
                            part.optString("short_name", null), typeList));
                }
                components = new AddressComponents(list);
            }
            return new FetchPlaceResponse(new Place(address, latLng, components));
        });
    }

    /** GETs the path with the key and reads the answer, which must have the status OK. */
    @NonNull
    private JSONObject get(@NonNull final String path) throws IOException, JSONException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(
                baseUrl + path + "&key=" + Uri.encode(apiKey)).openConnection();
        try {
            final InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            final JSONObject answer = new JSONObject(bytes.toString(StandardCharsets.UTF_8.name()));
            if (!"OK".equals(answer.optString("status"))) {
                throw new IOException("Place search answered " + answer.optString("status"));
            }
            return answer;
        } finally {
            connection.disconnect();
        }
    }

    @NonNull
    private static String string(@NonNull final Context context, @NonNull final String name) {
        return context.getString(context.getResources().getIdentifier(name, "string",
                context.getPackageName()));
    }
}
