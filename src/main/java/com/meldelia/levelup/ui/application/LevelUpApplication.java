package com.meldelia.levelup.ui.application;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.multidex.MultiDexApplication;

import app.tracking.AnalyticsKt;
import app.tracking.CrashReportingKt;
import com.app.sdk.core.init.CoreBuildFlags;
import com.app.sdk.core.init.ProviderSetup;
import app.build.BuildFlags;
import com.app.sdk.environment.EnvironmentKey;
import com.app.sdk.environment.EnvironmentKeyDefaults;
import com.app.sdk.environment.Environments;
import com.app.sdk.plugin.AppModule;
import com.app.sdk.plugin.ConfigInitializer;
import com.app.sdk.plugin.ConfigProvider;
import com.app.sdk.plugin.ModuleInitializer;
import com.app.sdk.ui.R;
import com.app.sdk.ui.app.AppApplication;
import com.app.sdk.ui.app.OrientationLockCallbacks;
import com.app.sdk.ui.feature.developer.menu.access.AccessUseCaseCreator;
import com.app.sdk.ui.feature.developer.menu.configuration.ConfigurationCreator;
import app.developer.menu.provider.DeveloperMenuDependencies;
import app.di.Injection;
import com.base.di.AppComponent;
import com.base.di.util.StringFormatter;
import com.facebook.FacebookSdk;

import ext.debug.leak.detector.LeakDetector;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import lib.reactive.RxPlugins;

import util.inject.locator.ServiceLocator;

/**
 * Common {@link android.app.Application} base-class that bootstraps dependencies and verifies the
 * required configuration at startup.
 */
public class LevelUpApplication extends MultiDexApplication implements AppApplication {

    /**
     * Written once under lock and read without it in getComponent, so volatile is what makes the
     * fully built component visible to threads that skip the lock.
     */
    public volatile AppComponent component;
    /**
     * Monitor for the lazy component creation; only the object's identity matters.
     */
    public final Object lock = new Object[0];

    /**
     * Throws an {@link AssertionError} if the key has no value for the selected environment.
     */
    public final void checkKeyPresent(@NonNull final EnvironmentKey key) {
        // Null and empty both count as missing, since TextUtils.isEmpty treats them alike.
        final String value = Environments.getKey(getApplicationContext(), key);
        if (TextUtils.isEmpty(value)) {
            throw new AssertionError(key + " is missing for selected environment");
        }
    }

    /**
     * Throws an {@link AssertionError} if the string resource is empty or still set to "TODO".
     */
    public static void checkResourceConfigured(@NonNull final Context context, @StringRes final int resId) {

        final String resValue = context.getString(resId);
        // Resolved before the check so the failure message names the resource in the
        // "package:type/entry" form.
        final String resourceName = context.getResources().getResourceName(resId);

        if ((TextUtils.isEmpty(resValue)) || ("TODO".equals(resValue))) {
            // Locale.US keeps the message format independent of the device locale.
            final String message = String.format(Locale.US,
                    "%s is missing.  Please configure this resource.", resourceName);
            throw new AssertionError(message);
        }
    }

    @Override
    public AppComponent getComponent() {
        // Double-checked locking: the unlocked read is the fast path once the component exists,
        // and the second read inside the lock stops two threads from each creating one.
        AppComponent result = component;
        if (result == null) {
            synchronized (lock) {
                result = component;
                if (result == null) {
                    result = StringFormatter.createComponent(this);
                    // Published only after createComponent returns, so readers never see a partly
                    // built component.
                    component = result;
                }
            }
        }

        return result;
    }

    /**
     * Subclasses may return false to skip analytics and crash reporting setup in onCreate.
     */
    public boolean isCrashReportingEnabled() {
        return true;
    }

    /**
     * @return {@code true} if we are using the app package name.
     */
    public final boolean isAppPackage() {
        // Drives the GA tracking ID check, the ProGuard check and the debug hooks; for example,
        // "com.example.app" is true and "com.example.app.debug" is false.
        return getPackageName().endsWith(".app");
    }

    /**
     * @return a list of {@link AppModule}s that you want to install.
     */
    @NonNull
    public List<AppModule> getModules() {
        // By default no modules are installed, and ModuleInitializer receives an empty list.
        return Collections.emptyList();
    }

    @NonNull
    public ConfigProvider getConfigProvider() {
        return StringFormatter.defaultConfigProvider();
    }

    /**
     * Verifies the {@link android.content.ContentProvider} authority.
     */
    public final void checkContentProviderAuthority() {

        checkResourceConfigured(getApplicationContext(), R.string.levelup_content_provider_authority);

        // The authority must be the package name plus ".levelupprovider", for example
        // "com.example.app.levelupprovider" for package "com.example.app".
        final String expectedAuthority = getPackageName() + ".levelupprovider";
        final String actualAuthority = getString(R.string.levelup_content_provider_authority);
        if (!actualAuthority.equals(expectedAuthority)) {
            throw new AssertionError(String.format(
                    Locale.US,
                    "%s should be %s but was %s",
                    getResources().getResourceName(R.string.levelup_content_provider_authority),
                    expectedAuthority,
                    actualAuthority
            ));
        }
    }

    /**
     * App Url Scheme verification.
     */
    public final void checkAppUrlScheme() {
        checkResourceConfigured(getApplicationContext(), R.string.levelup_app_url_scheme);
    }

    /**
     * Places API verification.
     */
    public final void checkPlacesApiKey() {
        checkResourceConfigured(getApplicationContext(), R.string.levelup_google_places_api_key);
    }

    /**
     * Google app ID verification.
     */
    public final void checkGoogleAppId() {
        checkResourceConfigured(getApplicationContext(), R.string.google_app_id);
    }

    /**
     * Crash if any key is missing in the environment file.
     */
    public final void checkEnvironmentKeys() {
        final EnvironmentKeyDefaults environmentKeyDefaults = new EnvironmentKeyDefaults();
        // Only the default key set is checked, and it is checked against the selected environment.
        checkKeyPresent(environmentKeyDefaults);
    }

    /**
     * Verifies that the tracking ID is configured when using the app package name.
     */
    public final void checkGaTrackingId() {
        // Other package names may leave the tracking ID unset without failing.
        if (isAppPackage()) {
            checkResourceConfigured(getApplicationContext(), R.string.ga_trackingId);
        }
    }

    /**
     * Crash if release build is missing ProGuard application.
     */
    public final void checkProGuardApplied() {
        if (isAppPackage()) {
            // The core flag is checked first, so it is the one reported when neither library was
            // ProGuarded.
            if (!CoreBuildFlags.proguarded) {
                throw new AssertionError(StringFormatter.format("Release builds must apply ProGuard but %s was not ProGuarded.",
                        "levelUpCoreLib"));
            }

            if (!BuildFlags.proguarded) {
                throw new AssertionError(StringFormatter.format("Release builds must apply ProGuard but %s was not ProGuarded.",
                        "levelUpDeeplinkAuthLib"));
            }
        }
    }

    /**
     * Inititialize the plugin architecture.
     */
    public final void initPlugins() {
        ModuleInitializer.initialize(this, getModules());
        ConfigInitializer.initialize(this, getConfigProvider());
    }

    /**
     * Inititialize the service providers.
     */
    public final void initServiceProviders() {
        // The lambdas defer the ServiceLocator lookups until the developer menu calls them, so
        // nothing has to be registered when this runs.
        DeveloperMenuDependencies.setCreators(
                () -> ((AccessUseCaseCreator) ServiceLocator.get(AccessUseCaseCreator.class)).create(),
                () -> ((ConfigurationCreator) ServiceLocator.get(ConfigurationCreator.class)).create());
    }

    /**
     * Initialize the environment configuration.
     */
    public final void initEnvironments() {
        Environments.init(this);
    }

    /**
     * Initialize the Facebook SDK if it is enabled.
     */
    public final void initFacebookSdk() {
        // The Facebook SDK is left untouched unless the boolean resource enables Facebook login.
        if (getResources().getBoolean(R.bool.levelup_is_facebook_login_enabled)) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
    }

    /**
     * Creates the default notification channel for the SDK.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final void createNotificationChannel() {
        // Uses API 26 classes; onCreate calls this only on Android O and above.
        final NotificationManager notificationManager;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        final String id = getString(R.string.levelup_notification_channel_default_id);
        final String name = getString(R.string.levelup_notification_channel_default_name);
        final NotificationChannel channel =
                new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);

        // getSystemService can return null, and in that case no channel is created.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Sets the main thread scheduler to one backed by the main looper.
     */
    public final void initRxSchedulers() {
        // The callable argument is ignored. Every main-thread scheduler uses the main looper with
        // asynchronous messages, which sync barriers do not hold back.
        StringFormatter.setRxSchedulers(callable ->
                AndroidSchedulers.from(Looper.getMainLooper(), true));
    }

    /**
     * Initializes any modules that are only used outside of the app package.
     */
    public final void initDebugHooks() {
        // Runs only for packages that do not end in ".app", and runs before initRxSchedulers in
        // onCreate, so the reset happens before the scheduler setup.
        if (!isAppPackage()) {
            RxPlugins.reset();

            LeakDetector.install();
        }
    }

    @CallSuper
    @Override
    public void onCreate() {
        super.onCreate();

        // Environments must be initialized before checkEnvironmentKeys reads keys through
        // Environments.getKey further down.
        initEnvironments();
        Injection.start(this);
        initPlugins();
        initServiceProviders();
        initDebugHooks();
        initRxSchedulers();

        // Notification channels exist only from Android O, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        // Set up analytics and crash reporting, except in test mode
        if (isCrashReportingEnabled() && !getResources().getBoolean(R.bool.levelup_test)) {
            // Skipped when crash reporting is disabled or the levelup_test resource is true.
            AnalyticsKt.init(this);
            CrashReportingKt.setup(this);
        }

        initFacebookSdk();

        ProviderSetup.init(getApplicationContext());

        // Builds still using the sample application ID fail at launch, after all initialization
        // has already run.
        if (getPackageName().startsWith("com.example.levelup.whitelabel.app")) {
            throw new AssertionError("Please change the application ID to be of the format com.YOURCOMPANY.android.app");
        }

        // Checks for missing / incorrect resources
        checkEnvironmentKeys();
        // Each check throws an AssertionError, so the first misconfiguration found crashes the app
        // at startup and the later checks do not run.
        checkContentProviderAuthority();
        checkGoogleAppId();
        checkGaTrackingId();
        checkAppUrlScheme();
        checkPlacesApiKey();
        checkProGuardApplied();

        // Force all screens to not use sensor based orientations.
        if (getResources().getBoolean(R.bool.levelup_is_nosensor_orientation_on_all_screens_enabled)) {
            // Registered last, so it only happens once every check has passed.
            registerActivityLifecycleCallbacks(new OrientationLockCallbacks(this));
        }
    }
}
