/*
 * Turns a Gson JSON object into form-encoded text and passes that text, with its content type, to
 * the RequestBody base, which stores and parcels both. The parcel constructor restores them
 * through the base, so the encoding runs only when the body is first built from fields.
 */
package network.upload;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * A form-encoded request body (application/x-www-form-urlencoded) built from the members of a
 * JSON object: each member becomes one field, with its value as text.
 */
public final class FormRequestBody extends RequestBody {

    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded";

    public static final Parcelable.Creator<FormRequestBody> CREATOR =
            new Parcelable.Creator<FormRequestBody>() {
                @Override
                public FormRequestBody createFromParcel(final Parcel in) {
                    return new FormRequestBody(in);
                }

                @Override
                public FormRequestBody[] newArray(final int size) {
                    return new FormRequestBody[size];
                }
            };

    public FormRequestBody(@NonNull final JsonObject fields) {
        super(CONTENT_TYPE, encode(fields));
    }

    private FormRequestBody(@NonNull final Parcel in) {
        super(in);
    }

    @NonNull
    private static String encode(@NonNull final JsonObject fields) {
        final StringBuilder form = new StringBuilder();
        for (final Map.Entry<String, JsonElement> field : fields.entrySet()) {
            final JsonElement value = field.getValue();
            // Puts a separator before every field but the first, so {"a":1,"b":2} becomes
            // "a=1&b=2".
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(Uri.encode(field.getKey())).append('=');
            // A JSON null still sends its key with an empty value, as in "a=".
            if (value != null && !value.isJsonNull()) {
                // Primitives send their plain text, so the string "x y" goes out as x%20y. Objects
                // and arrays send their JSON text, encoded.
                form.append(Uri.encode(value.isJsonPrimitive() ? value.getAsString()
                        : value.toString()));
            }
        }
        return form.toString();
    }
}
