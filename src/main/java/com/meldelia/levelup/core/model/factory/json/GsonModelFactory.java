package com.meldelia.levelup.core.model.factory.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.meldelia.levelup.core.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import network.upload.JsonRequestBody;
import network.upload.RequestBody;

/**
 * Reads and writes a model as the web API's JSON: field names in snake_case (first_name), and
 * each object optionally wrapped in an object under its type key ({"user": {...}}). Every
 * {@code *JsonFactory} of this package is one of these for its model.
 *
 * @param <T> the model type.
 */
public class GsonModelFactory<T> {

    /**
     * The Gson instance used for every model: snake_case field names, nulls left out, dates in
     * ISO 8601.
     */
    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(Date.class, new IsoDateAdapter().nullSafe())
            .create();

    /**
     * The key the API wraps a single model in, e.g. "user".
     */
    @NonNull
    public final String typeKey;

    /**
     * The model class.
     */
    @NonNull
    public final Class<T> modelClass;

    /**
     * Whether the API wraps each model in an object under {@link #typeKey}.
     */
    public final boolean wrapped;

    /**
     * Constructor.
     *
     * @param typeKey the key the API wraps a single model in.
     * @param modelClass the model class.
     * @param wrapped whether models come and go wrapped under {@code typeKey}.
     */
    public GsonModelFactory(@NonNull final String typeKey, @NonNull final Class<T> modelClass,
            final boolean wrapped) {
        this.typeKey = typeKey;
        this.modelClass = modelClass;
        this.wrapped = wrapped;
    }

    /**
     * @return the key the API wraps a single model in.
     */
    @NonNull
    public final String getTypeKey() {
        return typeKey;
    }

    /**
     * Parses one model.
     *
     * @param json the model's JSON, wrapped or not.
     * @return the model.
     * @throws JSONException if the JSON is not an object.
     */
    @NonNull
    public T from(@NonNull final JSONObject json) throws JSONException {
        return fromElement(JsonParser.parseString(json.toString()));
    }

    /**
     * Parses one model.
     *
     * @param json the model's JSON text, wrapped or not.
     * @return the model.
     * @throws JSONException if the text is not a JSON object.
     */
    @NonNull
    public T from(@NonNull final String json) throws JSONException {
        try {
            return fromElement(JsonParser.parseString(json));
        } catch (final RuntimeException e) {
            throw toJsonException(e);
        }
    }

    /**
     * Parses a list of models.
     *
     * @param json the array of (wrapped or bare) models.
     * @return the models, in order.
     * @throws JSONException if an element is not a JSON object.
     */
    @NonNull
    public List<T> fromList(@NonNull final JSONArray json) throws JSONException {
        return fromList(json.toString());
    }

    /**
     * Parses a list of models.
     *
     * @param json the text of an array of (wrapped or bare) models.
     * @return the models, in order.
     * @throws JSONException if the text is not an array of JSON objects.
     */
    @NonNull
    public List<T> fromList(@NonNull final String json) throws JSONException {
        try {
            final List<T> list = new ArrayList<>();
            for (final JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(fromElement(element));
            }
            return list;
        } catch (final RuntimeException e) {
            throw toJsonException(e);
        }
    }

    /**
     * Builds the JSON the API expects for the model: wrapped under {@link #typeKey} when this
     * factory is {@link #wrapped}.
     *
     * @param model the model to send.
     * @return the request body holding that JSON.
     */
    @NonNull
    public RequestBody toRequestSerializer(@NonNull final T model) {
        return new JsonRequestBody(toJsonTree(model));
    }

    @NonNull
    private JsonObject toJsonTree(@NonNull final T model) {
        final JsonElement element = GSON.toJsonTree(model);
        if (!wrapped) {
            return element.getAsJsonObject();
        }
        final JsonObject root = new JsonObject();
        root.add(typeKey, element);
        return root;
    }

    /**
     * Writes the model as JSON text in the form {@link #toRequestSerializer} gives.
     *
     * @param model the model.
     * @return the JSON text.
     */
    @NonNull
    public String toJson(@NonNull final T model) {
        return toJsonTree(model).toString();
    }

    /**
     * Parses one model from a parsed element, unwrapping it when it holds an object under
     * {@link #typeKey}.
     *
     * @param element the element.
     * @return the model.
     * @throws JSONException if the element is not an object.
     */
    @NonNull
    protected T fromElement(@Nullable final JsonElement element) throws JSONException {
        if (element == null || !element.isJsonObject()) {
            throw new JSONException("Expected a " + typeKey + " object");
        }
        JsonObject object = element.getAsJsonObject();
        final JsonElement inner = object.get(typeKey);
        if (inner != null && inner.isJsonObject()) {
            object = inner.getAsJsonObject();
        }
        try {
            final T model = GSON.fromJson(object, modelClass);
            if (model == null) {
                throw new JSONException("Empty " + typeKey);
            }
            return model;
        } catch (final RuntimeException e) {
            throw toJsonException(e);
        }
    }

    /**
     * @param e a Gson or parser failure.
     * @return the same failure as a {@link JSONException}.
     */
    @NonNull
    private static JSONException toJsonException(@NonNull final RuntimeException e) {
        final JSONException jsonException = new JSONException(String.valueOf(e.getMessage()));
        jsonException.initCause(e);
        return jsonException;
    }

    /**
     * Reads and writes dates as ISO 8601 text (see {@link DateUtils}).
     */
    private static final class IsoDateAdapter extends TypeAdapter<Date> {
        @Override
        public void write(final JsonWriter out, final Date value) throws IOException {
            out.value(DateUtils.formatDate(value));
        }

        @Override
        public Date read(final JsonReader in) throws IOException {
            final String text = in.nextString();
            try {
                return DateUtils.parseDate(text);
            } catch (final ParseException e) {
                throw new IOException("Not an ISO 8601 date: " + text, e);
            }
        }
    }
}
