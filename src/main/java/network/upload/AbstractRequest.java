package network.upload;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the web API: its method, its URL, its body and whether it sends the stored access
 * token. Parcelable, so a request can wait in a worker fragment's arguments and be retried after
 * the activity is recreated. {@link ApiClient} sends it.
 */
public abstract class AbstractRequest implements Parcelable {

    /** Header carrying the access token. */
    public static final String HEADER_AUTHORIZATION = "Authorization";

    /**
     * The HTTP method.
     */
    @NonNull
    public final HttpMethod method;

    /**
     * The body, or null for none.
     */
    @Nullable
    public final RequestBody body;

    /**
     * Where the access token comes from, or null if the request is sent without one.
     */
    @Nullable
    public final CacheRetriever retriever;

    protected AbstractRequest(@NonNull final HttpMethod method, @Nullable final RequestBody body,
            @Nullable final CacheRetriever retriever) {
        this.method = method;
        this.body = body;
        this.retriever = retriever;
    }

    protected AbstractRequest(@NonNull final Parcel in) {
        method = HttpMethod.valueOf(in.readString());
        body = in.readParcelable(RequestBody.class.getClassLoader());
        retriever = in.readParcelable(CacheRetriever.class.getClassLoader());
    }

    /**
     * @param context a context.
     * @return the full URL of the request.
     * @throws CampaignRequestException if no valid URL can be made from the request.
     */
    @NonNull
    public abstract URL getUrl(@NonNull Context context) throws CampaignRequestException;

    /**
     * The headers to send: JSON is accepted, the app's user agent, and the stored access token if
     * the request carries one and a user is logged in. Reads the token from the content provider,
     * so call it off the main thread.
     */
    @NonNull
    public Map<String, String> getHeaders(@NonNull final Context context) {
        final Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Accept", "application/json");
        headers.put("User-Agent", RequestUtils.getUserAgent(context));
        if (retriever != null) {
            final String token = retriever.getAccessToken(context);
            if (token != null) {
                headers.put(HEADER_AUTHORIZATION, "token " + token);
            }
        }
        return headers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeString(method.name());
        dest.writeParcelable(body, flags);
        dest.writeParcelable(retriever, flags);
    }

    /**
     * Thrown when no valid URL can be made from a request.
     */
    public static class CampaignRequestException extends Exception {
        private static final long serialVersionUID = 1L;

        public CampaignRequestException(@NonNull final String message,
                @Nullable final Throwable cause) {
            super(message, cause);
        }
    }
}
