package network.upload.api;

import androidx.annotation.NonNull;

/**
 * Where repositories and use cases get the API services they call.
 */
public interface DataSource {

    /**
     * @param service a service class, such as {@link UserApi}.
     * @return an instance of the service.
     */
    @NonNull
    <T> T create(@NonNull Class<T> service);
}
