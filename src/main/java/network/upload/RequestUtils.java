package network.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.pm.PackageInfoCompat;

import com.app.sdk.environment.EnvironmentKeyDefaults;
import com.app.sdk.environment.Environments;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Values every API request carries: the API key of the selected environment, the device's
 * identity and the user agent, and helpers that add them to query parameters and bodies.
 */
public final class RequestUtils {

    /** Parameter holding the app's API key. */
    public static final String PARAM_API_KEY = "api_key";

    /** Parameter holding this installation's device identifier. */
    public static final String PARAM_DEVICE_IDENTIFIER = "device_identifier";

    /** Parameter holding the device's model. */
    public static final String PARAM_DEVICE_MODEL = "device_model";

    /** Parameter holding the device's Android version. */
    public static final String PARAM_OS_VERSION = "os_version";

    /** Parameter holding the user's locale. */
    public static final String PARAM_LOCALE = "locale";

    private static final String PREFERENCES = "network.upload.RequestUtils";

    private static final String KEY_DEVICE_IDENTIFIER = "device_identifier";

    private RequestUtils() {
    }

    /**
     * @return the API key of the selected environment.
     */
    @NonNull
    public static String getApiKey(@NonNull final Context context) {
        final String apiKey = Environments.getKey(context, new EnvironmentKeyDefaults());
        return apiKey == null ? "" : apiKey;
    }

    /**
     * @return an identifier of this installation, made once and kept in the app's preferences.
     */
    @NonNull
    public static String getDeviceIdentifier(@NonNull final Context context) {
        final SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        synchronized (RequestUtils.class) {
            String identifier = preferences.getString(KEY_DEVICE_IDENTIFIER, null);
            if (identifier == null) {
                identifier = UUID.randomUUID().toString();
                preferences.edit().putString(KEY_DEVICE_IDENTIFIER, identifier).apply();
            }
            return identifier;
        }
    }

    /**
     * @return the User-Agent of the app's requests, such as
     * {@code "LevelUp/1.0 (Android 15; Pixel 8)"}.
     */
    @NonNull
    public static String getUserAgent(@NonNull final Context context) {
        return String.format(Locale.US, "%s/%s (Android %s; %s)", getAppName(context),
                getVersionName(context), Build.VERSION.RELEASE, Build.MODEL);
    }

    /**
     * @return a few lines naming the app, its version and the device, for support tickets.
     */
    @NonNull
    public static String getAppInfoText(@NonNull final Context context) {
        return String.format(Locale.US, "App:%s\nApp Version:%s (%d)\nPackage:%s\nAndroid:%s (API %d)",
                getAppName(context), getVersionName(context), getVersionCode(context),
                context.getPackageName(), Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
    }

    /**
     * Adds the API key to query parameters.
     */
    public static void addStandardParams(@NonNull final Context context,
            @NonNull final Map<String, String> params) {
        params.put(PARAM_API_KEY, getApiKey(context));
    }

    /**
     * Adds the API key to a JSON body.
     */
    public static void addStandardJsonParams(@NonNull final Context context,
            @NonNull final JSONObject body) throws JSONException {
        body.put(PARAM_API_KEY, getApiKey(context));
    }

    /**
     * Adds the API key to a JSON body.
     */
    public static void addRequestParams(@NonNull final Context context,
            @NonNull final JsonObject body) {
        body.addProperty(PARAM_API_KEY, getApiKey(context));
    }

    /**
     * Adds the device identifier, model and Android version to a JSON body.
     */
    public static void addDeviceParams(@NonNull final Context context,
            @NonNull final JsonObject body) {
        body.addProperty(PARAM_DEVICE_IDENTIFIER, getDeviceIdentifier(context));
        body.addProperty(PARAM_DEVICE_MODEL, Build.MODEL);
        body.addProperty(PARAM_OS_VERSION, Build.VERSION.RELEASE);
    }

    /**
     * Adds the user's locale (such as {@code "en_US"}) to a user's JSON object.
     */
    public static void addUserFields(@NonNull final Context context,
            @NonNull final JSONObject user) throws JSONException {
        user.put(PARAM_LOCALE, Locale.getDefault().toString());
    }

    @NonNull
    private static String getAppName(@NonNull final Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    @NonNull
    private static String getVersionName(@NonNull final Context context) {
        final PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static long getVersionCode(@NonNull final Context context) {
        final PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : PackageInfoCompat.getLongVersionCode(info);
    }

    private static PackageInfo getPackageInfo(@NonNull final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
