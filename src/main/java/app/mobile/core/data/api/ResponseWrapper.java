package app.mobile.core.data.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiResponse2;
import network.upload.ResponseStatus;

/**
 * An API response together with the model parsed from its body.
 *
 * @param <T> the model type.
 */
public final class ResponseWrapper<T> {

    /**
     * The response.
     */
    @NonNull
    public final ApiResponse2 apiResponse;

    /**
     * The model parsed from the body, or null when there is none.
     */
    @Nullable
    public final T data;

    /**
     * The response's status.
     */
    @NonNull
    public final ResponseStatus status;

    /**
     * True when the request succeeded and gave a model.
     */
    public final boolean success;

    /**
     * @param apiResponse the response.
     * @param data the model parsed from its body, or null.
     */
    public ResponseWrapper(@NonNull final ApiResponse2 apiResponse, @Nullable final T data) {
        this.apiResponse = apiResponse;
        this.data = data;
        this.status = apiResponse.status;
        this.success = apiResponse.isSuccessful() && data != null;
    }
}
