package network.upload.api;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;

import io.reactivex.Single;

import network.upload.ApiRequest;
import network.upload.HttpMethod;
import network.upload.request.factory.ApiRequestConfig;
import network.upload.request.factory.UserRequestBuilder;

import org.json.JSONObject;

import java.util.Locale;

/**
 * The API service for the logged-in user's profile.
 */
public final class UserApi {

    @NonNull
    private final ApiFactory factory;

    public UserApi(@NonNull final ApiFactory factory) {
        this.factory = factory;
    }

    /**
     * @return the logged-in user ({@code GET v15/users/<id>}).
     */
    @NonNull
    public Single<User> getUser() {
        final ApiRequestConfig config = factory.config;
        return Single.defer(() -> factory.call(
                new UserRequestBuilder(config.context, config.retriever).build(),
                response -> new UserJsonFactory().from(new JSONObject(response.body))));
    }

    /**
     * @param user the user, with the changed fields.
     * @return the user as the server saved it ({@code PUT v15/users/<id>}).
     */
    @NonNull
    public Single<User> updateUser(@NonNull final User user) {
        final ApiRequestConfig config = factory.config;
        return Single.defer(() -> factory.call(
                new ApiRequest(config.context, HttpMethod.PUT, "v15",
                        String.format(Locale.US, "users/%d", user.getId()), null,
                        new UserJsonFactory().toRequestSerializer(user), config.retriever),
                response -> new UserJsonFactory().from(new JSONObject(response.body))));
    }
}
