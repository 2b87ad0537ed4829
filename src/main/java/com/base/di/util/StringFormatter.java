package com.base.di.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.app.sdk.plugin.ConfigProvider;
import com.base.di.AppComponent;

import app.levelup.sdk.ui.util.AppConfig;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Start-up helpers of the application: builds its {@link AppComponent}, its default
 * {@link ConfigProvider}, installs the main-thread scheduler and formats its messages.
 */
public final class StringFormatter {

    /**
     * Configuration key of the app's id at the API.
     */
    public static final String KEY_APP_ID = "appId";

    /**
     * Configuration key of the identifier of this installation that the API client sends.
     */
    public static final String KEY_DEVICE_ID = "deviceId";

    /**
     * Preferences file holding the installation identifier.
     */
    private static final String PREFERENCES = "com.base.di.device";

    private StringFormatter() {
    }

    /**
     * @return a new component for the application.
     */
    @NonNull
    public static AppComponent createComponent(@NonNull final Application application) {
        return new AppComponent(application);
    }

    /**
     * @return the provider of the configuration that every build needs: the app's id at the API and
     * the identifier of this installation.
     */
    @NonNull
    public static ConfigProvider defaultConfigProvider() {
        return context -> {
            final Map<String, Object> config = new HashMap<>();
            config.put(KEY_APP_ID, AppConfig.getAppId(context));
            config.put(KEY_DEVICE_ID, getDeviceId(context));
            return config;
        };
    }

    /**
     * @return the identifier of this installation, made once and kept in the preferences.
     */
    @NonNull
    public static synchronized String getDeviceId(@NonNull final Context context) {
        final SharedPreferences preferences =
                context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String deviceId = preferences.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    /**
     * Formats a message in a fixed locale, so it reads the same on every device.
     */
    @NonNull
    public static String format(@NonNull final String format, final Object... args) {
        return String.format(Locale.US, format, args);
    }

    /**
     * Makes every RxAndroid main-thread scheduler, the first one and later ones, come from the
     * given handler; the handler gets the default scheduler's supplier.
     */
    public static void setRxSchedulers(
            @NonNull final Function<Callable<Scheduler>, Scheduler> handler) {
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(handler);
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> handler.apply(() -> scheduler));
    }
}
