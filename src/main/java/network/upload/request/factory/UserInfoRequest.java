package network.upload.request.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.JsonRequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The request that updates the logged-in user's profile.
 */
public final class UserInfoRequest {

    private UserInfoRequest() {
    }

    /**
     * Collects the changed profile fields and builds
     * {@code PUT v15/users/<id>} with {@code {"user": {...fields, "custom_attributes": {...}}}}.
     */
    public static final class Builder extends ApiRequestConfig {

        /**
         * The app-defined profile fields to send.
         */
        @NonNull
        public final JSONObject customAttributes = new JSONObject();

        @NonNull
        private final JSONObject user = new JSONObject();

        public Builder(@NonNull final Context context, @Nullable final CacheRetriever retriever) {
            super(context, retriever);
        }

        /**
         * Sets a profile field; a null value clears it on the server.
         */
        @NonNull
        public Builder put(@NonNull final String field, @Nullable final String value) {
            try {
                user.put(field, value == null ? JSONObject.NULL : value);
            } catch (final JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        /**
         * Sets the user's phone number.
         */
        @NonNull
        public Builder setPhone(@Nullable final String phone) {
            return put("phone", phone);
        }

        /**
         * Reads the user id of the stored access token from the content provider.
         *
         * @return the request.
         * @throws IllegalStateException if nobody is logged in.
         */
        @NonNull
        public ApiRequest build() {
            final Long userId = retriever == null ? null : retriever.getUserId(context);
            if (userId == null) {
                throw new IllegalStateException("No user is logged in");
            }
            final JSONObject body = new JSONObject();
            try {
                final JSONObject fields = new JSONObject(user.toString());
                if (customAttributes.length() > 0) {
                    fields.put("custom_attributes", customAttributes);
                }
                body.put("user", fields);
            } catch (final JSONException e) {
                throw new IllegalStateException(e);
            }
            return new ApiRequest(context, HttpMethod.PUT, "v15",
                    String.format(Locale.US, "users/%d", userId), null, new JsonRequestBody(body),
                    retriever);
        }
    }
}
