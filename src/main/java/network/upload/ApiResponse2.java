package network.upload;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.Error;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The response to an API request: what it means ({@link #status}), the HTTP status code, the body,
 * the headers, and the errors the server gave for a failure. Parcelable, so a worker fragment can
 * keep it across recreation.
 * <p>
 * A failed response's body is read for errors in the form
 * {@code [{"error": {"code": ..., "message": ...}}, ...]}; a single
 * {@code {"error": {...}}} object is read as one error.
 */
public final class ApiResponse2 implements Parcelable {

    public static final Parcelable.Creator<ApiResponse2> CREATOR =
            new Parcelable.Creator<ApiResponse2>() {
                @Override
                public ApiResponse2 createFromParcel(final Parcel in) {
                    return new ApiResponse2(in);
                }

                @Override
                public ApiResponse2[] newArray(final int size) {
                    return new ApiResponse2[size];
                }
            };

    /**
     * What the response means.
     */
    @NonNull
    public final ResponseStatus status;

    /**
     * The HTTP status code, or 0 if no response was read.
     */
    public final int statusCode;

    /**
     * The body as text, or null if there was none.
     */
    @Nullable
    public final String body;

    /**
     * The response headers, by lower-case name.
     */
    @NonNull
    public final Map<String, String> headers;

    /**
     * The errors the server reported; empty for a success.
     */
    @NonNull
    public final List<Error> errors;

    /**
     * The failure behind an error status that no server response explains, if any.
     */
    @Nullable
    private final Exception exception;

    /**
     * A response read from the server.
     *
     * @param statusCode the HTTP status code.
     * @param body the body, or null for none.
     * @param headers the headers.
     */
    public ApiResponse2(final int statusCode, @Nullable final String body,
            @NonNull final Map<String, String> headers) {
        this(ResponseStatus.fromHttpCode(statusCode), statusCode, body, lowerCase(headers));
    }

    private ApiResponse2(@NonNull final ResponseStatus status, final int statusCode,
            @Nullable final String body, @NonNull final Map<String, String> headers) {
        this(status, statusCode, body, headers,
                status == ResponseStatus.OK || status == ResponseStatus.PROCESSING
                        ? Collections.<Error>emptyList() : parseErrors(body), null);
    }

    /**
     * A response for a request that got no usable answer from the server.
     *
     * @param status why, such as {@link ResponseStatus#ERROR_NETWORK}.
     * @param exception the failure.
     */
    public ApiResponse2(@NonNull final ResponseStatus status, @Nullable final Exception exception) {
        this(status, 0, null, Collections.<String, String>emptyMap(),
                Collections.<Error>emptyList(), exception);
    }

    /**
     * A copy of a response with another status, for example when its body could not be parsed.
     *
     * @param status the new status.
     * @param original the response to copy.
     */
    public ApiResponse2(@NonNull final ResponseStatus status, @NonNull final ApiResponse2 original) {
        this(status, original.statusCode, original.body, original.headers, original.errors,
                original.exception);
    }

    private ApiResponse2(@NonNull final ResponseStatus status, final int statusCode,
            @Nullable final String body, @NonNull final Map<String, String> headers,
            @NonNull final List<Error> errors, @Nullable final Exception exception) {
        this.status = status;
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
        this.errors = errors;
        this.exception = exception;
    }

    private ApiResponse2(@NonNull final Parcel in) {
        status = ResponseStatus.valueOf(in.readString());
        statusCode = in.readInt();
        body = in.readString();
        final int size = in.readInt();
        final Map<String, String> readHeaders = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            readHeaders.put(in.readString(), in.readString());
        }
        headers = Collections.unmodifiableMap(readHeaders);
        final List<Error> readErrors = new ArrayList<>();
        in.readList(readErrors, Error.class.getClassLoader());
        errors = Collections.unmodifiableList(readErrors);
        exception = (Exception) in.readSerializable();
    }

    /**
     * @return true if the server accepted the request (a 2xx response).
     */
    public boolean isSuccessful() {
        return status == ResponseStatus.OK || status == ResponseStatus.PROCESSING;
    }

    /**
     * @return true if the server reported at least one error.
     */
    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    /**
     * @return the failure behind this response, if any: the exception given for a network or
     * unknown error, or one describing the server's error response.
     */
    @Nullable
    public Exception getException() {
        if (exception != null || isSuccessful()) {
            return exception;
        }
        return new Exception(String.format(Locale.US, "HTTP %d (%s)%s", statusCode, status,
                hasErrors() ? ": " + errors.get(0).getMessage() : ""));
    }

    /**
     * @param name a header name, in any case.
     * @return the header's value, or null if the response has no such header.
     */
    @Nullable
    public String getHeader(@NonNull final String name) {
        return headers.get(name.toLowerCase(Locale.US));
    }

    /**
     * @return the URL of the next page of a paged list: the {@code rel="next"} entry of the
     * {@code Link} header, or null on the last page.
     */
    @Nullable
    public String getNextPageLink() {
        return getLink("next");
    }

    /**
     * @param rel a link relation, such as "next" or "first".
     * @return the URL of that entry of the {@code Link} header
     * ({@code <url>; rel="next", <url>; rel="first"}), or null if there is none.
     */
    @Nullable
    public String getLink(@NonNull final String rel) {
        final String link = getHeader("Link");
        if (link == null) {
            return null;
        }
        for (final String entry : link.split(",")) {
            final String[] parts = entry.split(";");
            final String url = parts[0].trim();
            for (int i = 1; i < parts.length; i++) {
                if (parts[i].trim().replace(" ", "").equals("rel=\"" + rel + "\"")
                        && url.startsWith("<") && url.endsWith(">")) {
                    return url.substring(1, url.length() - 1);
                }
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeString(status.name());
        dest.writeInt(statusCode);
        dest.writeString(body);
        dest.writeInt(headers.size());
        for (final Map.Entry<String, String> header : headers.entrySet()) {
            dest.writeString(header.getKey());
            dest.writeString(header.getValue());
        }
        dest.writeList(errors);
        dest.writeSerializable(exception instanceof Serializable ? exception : null);
    }

    @NonNull
    @Override
    public String toString() {
        return String.format(Locale.US, "ApiResponse2{status=%s, statusCode=%d, errors=%d, body=%s}",
                status, statusCode, errors.size(), body);
    }

    @NonNull
    private static Map<String, String> lowerCase(@NonNull final Map<String, String> headers) {
        final Map<String, String> result = new LinkedHashMap<>();
        for (final Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() != null) {
                result.put(header.getKey().toLowerCase(Locale.US), header.getValue());
            }
        }
        return Collections.unmodifiableMap(result);
    }

    /**
     * Reads the errors of a failed response's body; a body that is not in the error form gives
     * none.
     */
    @NonNull
    static List<Error> parseErrors(@Nullable final String body) {
        if (TextUtils.isEmpty(body)) {
            return Collections.emptyList();
        }
        final List<Error> errors = new ArrayList<>();
        try {
            final Object json = new JSONTokener(body).nextValue();
            if (json instanceof JSONArray) {
                final JSONArray array = (JSONArray) json;
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        errors.add(toError(item.optJSONObject("error") != null
                                ? item.optJSONObject("error") : item));
                    }
                }
            } else if (json instanceof JSONObject) {
                final JSONObject object = (JSONObject) json;
                if (object.optJSONObject("error") != null) {
                    errors.add(toError(object.optJSONObject("error")));
                }
            }
        } catch (final JSONException e) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(errors);
    }

    @NonNull
    private static Error toError(@NonNull final JSONObject error) {
        return new Error(optString(error, "code"), optString(error, "message"));
    }

    @Nullable
    private static String optString(@NonNull final JSONObject json, @NonNull final String name) {
        return json.isNull(name) ? null : json.optString(name, null);
    }
}
