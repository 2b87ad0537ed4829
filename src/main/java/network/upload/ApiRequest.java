package network.upload;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.sdk.environment.Environments;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to an endpoint of the web API of the selected environment, such as
 * {@code GET v15/registration?email=...}, or to a full URL that the API gave the app (a next page,
 * an order's completion URL).
 */
public class ApiRequest extends ApiResponse {

    public static final Parcelable.Creator<ApiRequest> CREATOR =
            new Parcelable.Creator<ApiRequest>() {
                @Override
                public ApiRequest createFromParcel(final Parcel in) {
                    return new ApiRequest(in);
                }

                @Override
                public ApiRequest[] newArray(final int size) {
                    return new ApiRequest[size];
                }
            };

    /**
     * Root of the API the request goes to, or the full URL when the request was made from one.
     */
    @NonNull
    public final String baseUrl;

    /**
     * API version, such as "v15"; empty for none. Null when the request was made from a full URL.
     */
    @Nullable
    public final String apiVersion;

    /**
     * Endpoint path below the version, such as "users/42". Null when the request was made from a
     * full URL.
     */
    @Nullable
    public final String endpoint;

    /**
     * Query parameters, in the order given.
     */
    @NonNull
    public final Map<String, String> query;

    /**
     * A request to an endpoint of the selected environment's API.
     *
     * @param context a context.
     * @param method the HTTP method.
     * @param apiVersion the API version, such as "v15", or "" for none.
     * @param endpoint the endpoint path, such as "users".
     * @param query query parameters, or null for none.
     * @param body the body, or null for none.
     * @param retriever the source of the access token to send, or null to send none.
     */
    public ApiRequest(@NonNull final Context context, @NonNull final HttpMethod method,
            @NonNull final String apiVersion, @NonNull final String endpoint,
            @Nullable final Map<String, String> query, @Nullable final RequestBody body,
            @Nullable final CacheRetriever retriever) {
        super(method, body, retriever);
        baseUrl = Environments.getApiBaseUri(context).toString();
        this.apiVersion = apiVersion;
        this.endpoint = endpoint;
        this.query = copy(query);
    }

    /**
     * A request to an endpoint of the selected environment's API that sends no access token.
     */
    public ApiRequest(@NonNull final Context context, @NonNull final HttpMethod method,
            @NonNull final String apiVersion, @NonNull final String endpoint,
            @Nullable final Map<String, String> query, @Nullable final RequestBody body) {
        this(context, method, apiVersion, endpoint, query, body, null);
    }

    /**
     * A request to a full URL, such as a next-page link the API returned.
     *
     * @param context a context.
     * @param method the HTTP method.
     * @param url the full URL.
     * @param body the body, or null for none.
     * @param retriever the source of the access token to send, or null to send none.
     */
    public ApiRequest(@NonNull final Context context, @NonNull final HttpMethod method,
            @NonNull final Uri url, @Nullable final RequestBody body,
            @Nullable final CacheRetriever retriever) {
        super(method, body, retriever);
        baseUrl = url.toString();
        apiVersion = null;
        endpoint = null;
        query = Collections.emptyMap();
    }

    protected ApiRequest(@NonNull final Parcel in) {
        super(in);
        baseUrl = in.readString();
        apiVersion = in.readString();
        endpoint = in.readString();
        final int size = in.readInt();
        final Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            params.put(in.readString(), in.readString());
        }
        query = Collections.unmodifiableMap(params);
    }

    /**
     * Same as {@link #getUrl(Context)}: the full URL the request is sent to.
     */
    @NonNull
    public URL buildUrl(@NonNull final Context context) throws CampaignRequestException {
        return getUrl(context);
    }

    @NonNull
    @Override
    public URL getUrl(@NonNull final Context context) throws CampaignRequestException {
        final Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        if (endpoint != null) {
            if (apiVersion != null && !apiVersion.isEmpty()) {
                builder.appendEncodedPath(apiVersion);
            }
            builder.appendEncodedPath(endpoint);
        }
        for (final Map.Entry<String, String> param : query.entrySet()) {
            if (param.getValue() != null) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        final String url = builder.build().toString();
        try {
            return new URL(url);
        } catch (final MalformedURLException e) {
            throw new CampaignRequestException("Not a valid URL: " + url, e);
        }
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(baseUrl);
        dest.writeString(apiVersion);
        dest.writeString(endpoint);
        dest.writeInt(query.size());
        for (final Map.Entry<String, String> param : query.entrySet()) {
            dest.writeString(param.getKey());
            dest.writeString(param.getValue());
        }
    }

    @NonNull
    @Override
    public String toString() {
        if (endpoint == null) {
            return method + " " + baseUrl;
        }
        final boolean versioned = apiVersion != null && !apiVersion.isEmpty();
        return method + " " + baseUrl + (versioned ? apiVersion + "/" : "") + endpoint;
    }

    @NonNull
    private static Map<String, String> copy(@Nullable final Map<String, String> query) {
        return query == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(query));
    }
}
