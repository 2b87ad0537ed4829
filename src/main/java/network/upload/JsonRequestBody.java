/*
 * Turns a JSON value into its compact text with toString and passes it to the RequestBody base
 * with a JSON content type. The three public constructors differ only in the library whose value
 * they take. The parcel constructor restores both strings through the base.
 */
package network.upload;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A JSON request body, from an org.json object or array or from a Gson element.
 */
public final class JsonRequestBody extends RequestBody {

    /**
     * The UTF-8 charset named here matches the bytes that toBytes puts on the wire.
     */
    public static final String CONTENT_TYPE = "application/json; charset=utf-8";

    public static final Parcelable.Creator<JsonRequestBody> CREATOR =
            new Parcelable.Creator<JsonRequestBody>() {
                @Override
                public JsonRequestBody createFromParcel(final Parcel in) {
                    return new JsonRequestBody(in);
                }

                @Override
                public JsonRequestBody[] newArray(final int size) {
                    return new JsonRequestBody[size];
                }
            };

    public JsonRequestBody(@NonNull final JSONObject json) {
        super(CONTENT_TYPE, json.toString());
    }

    public JsonRequestBody(@NonNull final JSONArray json) {
        super(CONTENT_TYPE, json.toString());
    }

    public JsonRequestBody(@NonNull final JsonElement json) {
        super(CONTENT_TYPE, json.toString());
    }

    private JsonRequestBody(@NonNull final Parcel in) {
        super(in);
    }
}
