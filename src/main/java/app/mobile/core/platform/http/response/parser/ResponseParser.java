package app.mobile.core.platform.http.response.parser;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

import org.json.JSONException;

/**
 * Reads the body of a web API response into the model the endpoint returns, with that model's
 * JSON factory. An API call is given one to turn its response's body into the response's data.
 *
 * @param <T> the model the endpoint returns.
 */
public class ResponseParser<T> {

    /** Reads the model from its JSON. */
    @NonNull
    public final GsonModelFactory<T> factory;

    public ResponseParser(@NonNull final GsonModelFactory<T> factory) {
        this.factory = factory;
    }

    /**
     * @param body the response's body.
     * @return the model the body holds.
     * @throws JSONException when the body is not the model's JSON.
     */
    @NonNull
    public T parse(@NonNull final String body) throws JSONException {
        return factory.from(body);
    }
}
