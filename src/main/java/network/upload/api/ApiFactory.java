package network.upload.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Single;

import network.upload.AbstractRequest;
import network.upload.ApiClient;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.request.factory.ApiRequestConfig;

import java.lang.reflect.InvocationTargetException;

/**
 * Makes the API services ({@link UserApi}, {@link AppConstantsApi}, ...) of a data source and
 * runs their requests as RxJava streams. A service is a class with a public constructor taking
 * the {@link ApiFactory}.
 */
public final class ApiFactory {

    /**
     * What the services build their requests with.
     */
    @NonNull
    public final ApiRequestConfig config;

    public ApiFactory(@NonNull final Context context, @Nullable final CacheRetriever retriever) {
        config = new ApiRequestConfig(context, retriever);
    }

    /**
     * @param service a service class.
     * @return a new instance of the service, bound to this factory.
     */
    @NonNull
    public <T> T create(@NonNull final Class<T> service) {
        try {
            return service.getConstructor(ApiFactory.class).newInstance(this);
        } catch (final NoSuchMethodException | InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(service.getName()
                    + " is not an API service with a public (ApiFactory) constructor", e);
        } catch (final InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    /**
     * Turns a request into a stream that, when subscribed, sends it (on the subscribing thread)
     * and emits its parsed body, or fails with an {@link ApiException} if the server did not
     * accept it.
     *
     * @param request the request.
     * @param parser reads the result from the successful response.
     */
    @NonNull
    public <T> Single<T> call(@NonNull final AbstractRequest request,
            @NonNull final Parser<T> parser) {
        return Single.fromCallable(() -> {
            final ApiResponse2 response = ApiClient.getInstance(config.context).execute(request);
            if (!response.isSuccessful()) {
                throw new ApiException(response);
            }
            return parser.parse(response);
        });
    }

    /**
     * Reads a result from a successful response.
     */
    public interface Parser<T> {
        @NonNull
        T parse(@NonNull ApiResponse2 response) throws Exception;
    }
}
