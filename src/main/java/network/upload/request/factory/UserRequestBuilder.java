package network.upload.request.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;

import java.util.Locale;

/**
 * Builds the request for the logged-in user's profile.
 */
public final class UserRequestBuilder extends ApiRequestConfig {

    public UserRequestBuilder(@NonNull final Context context,
            @Nullable final CacheRetriever retriever) {
        super(context, retriever);
    }

    /**
     * Reads the user id of the stored access token from the content provider.
     *
     * @return {@code GET v15/users/<id>} for the user the stored access token belongs to.
     * @throws IllegalStateException if nobody is logged in.
     */
    @NonNull
    public ApiRequest build() {
        final Long userId = retriever == null ? null : retriever.getUserId(context);
        if (userId == null) {
            throw new IllegalStateException("No user is logged in");
        }
        return new ApiRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "users/%d", userId), null, null, retriever);
    }
}
