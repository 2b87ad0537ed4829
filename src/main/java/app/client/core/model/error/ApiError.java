package app.client.core.model.error;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiResponse2;

/**
 * An error the web API answered a request with.
 */
public final class ApiError {

    /**
     * The failed response.
     */
    @NonNull
    public final ApiResponse2 response;

    public ApiError(@NonNull final ApiResponse2 response) {
        this.response = response;
    }

    /**
     * @return the code of the first error the server gave, or null.
     */
    @Nullable
    public String getCode() {
        return response.hasErrors() ? response.errors.get(0).getCode() : null;
    }
}
