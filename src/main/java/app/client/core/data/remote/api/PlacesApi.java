package app.client.core.data.remote.api;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.meldelia.levelup.core.model.PlacesPrediction;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The place search service, over a places client: the places matching a typed address and one
 * place's address, its parts and position.
 */
public final class PlacesApi {

    @NonNull
    private final PlacesClient client;

    public PlacesApi(@NonNull final PlacesClient client) {
        this.client = client;
    }

    /**
     * @param query the text typed.
     * @return the places whose address matches it, searched when subscribed.
     */
    @NonNull
    public Single<List<PlacesPrediction>> getPredictions(@NonNull final String query) {
        return Single.fromCallable(() -> {
            final List<PlacesPrediction> predictions = new ArrayList<>();
            for (final AutocompletePrediction prediction : Tasks.await(client
                    .findAutocompletePredictions(FindAutocompletePredictionsRequest.newInstance(query)))
                    .getAutocompletePredictions()) {
                predictions.add(new PlacesPrediction(prediction.getPlaceId(),
                        prediction.getFullText(null).toString()));
            }
            return predictions;
        });
    }

    /**
     * @param placeId a prediction's place id.
     * @return the place, with its address, its address's parts and position, fetched when
     * subscribed.
     */
    @NonNull
    public Single<Place> getPlace(@NonNull final String placeId) {
        return Single.fromCallable(() -> Tasks.await(client.fetchPlace(FetchPlaceRequest.newInstance(
                placeId, Arrays.asList(Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS,
                        Place.Field.LAT_LNG)))).getPlace());
    }
}
