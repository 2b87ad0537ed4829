package network.upload.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.Error;

import network.upload.ApiResponse2;

import java.io.IOException;
import java.util.List;

/**
 * The error an API service's stream ends with when the server did not accept a request. It keeps
 * the response, with its status and errors.
 */
public final class ApiException extends IOException {

    private static final long serialVersionUID = 1L;

    /**
     * The failed response.
     */
    @NonNull
    public final transient ApiResponse2 response;

    /**
     * The errors the server gave.
     */
    @NonNull
    public final transient List<Error> errors;

    public ApiException(@NonNull final ApiResponse2 response) {
        super(response.hasErrors() ? response.errors.get(0).getMessage()
                : "API request failed with " + response.status, response.getException());
        this.response = response;
        this.errors = response.errors;
    }

    /**
     * @return the first error the server gave, when the throwable is an API error that has one;
     * else null.
     */
    @Nullable
    public static Error toError(@Nullable final Throwable throwable) {
        return throwable instanceof ApiException && ((ApiException) throwable).response.hasErrors()
                ? ((ApiException) throwable).response.errors.get(0) : null;
    }
}
