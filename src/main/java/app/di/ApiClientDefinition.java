/*
 * Koin definition function that builds a new ApiClient on each call. It uses the string properties
 * apiKey and deviceId and the ClientConfig resolved from the scope, and it ignores the definition
 * parameters.
 */
package app.di;

import app.config.ClientConfig;
import app.data.ApiClient;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

public final class ApiClientDefinition extends Lambda implements Function2 {
    /**
     * Holds no state, so one shared instance can serve every registration.
     */
    public static final ApiClientDefinition INSTANCE = new ApiClientDefinition();

    public ApiClientDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        // Both property values are cast to String, so a property stored under either key with
        // another type fails the cast here.
        String apiKey = (String) scope.getProperty("apiKey");
        String deviceId = (String) scope.getProperty("deviceId");
        ClientConfig clientConfig =
                (ClientConfig) scope.get(Reflection.getOrCreateKotlinClass(ClientConfig.class), null, null);
        return new ApiClient(apiKey, deviceId, clientConfig);
    }
}
