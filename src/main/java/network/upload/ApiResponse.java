package network.upload;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The request type that the screens and callbacks hold and hand to a worker (they name it
 * {@code ApiResponse}); every concrete request, such as {@link ApiRequest}, is one.
 */
public abstract class ApiResponse extends AbstractRequest {

    protected ApiResponse(@NonNull final HttpMethod method, @Nullable final RequestBody body,
            @Nullable final CacheRetriever retriever) {
        super(method, body, retriever);
    }

    protected ApiResponse(@NonNull final Parcel in) {
        super(in);
    }
}
