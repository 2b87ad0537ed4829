package app.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * How the app's HTTP client talks to the API: who it says it is (its user agent, built from the
 * app's package and version) and how long it waits.
 */
public final class ClientConfig {

    /**
     * How long a connection may take to open, in milliseconds.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 30_000;

    /**
     * How long a response may take to arrive, in milliseconds.
     */
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 30_000;

    @NonNull
    public final String packageName;

    @NonNull
    public final String versionName;

    public final long versionCode;

    @NonNull
    public final String userAgent;

    public final int connectTimeoutMillis;

    public final int readTimeoutMillis;

    public ClientConfig(@NonNull final String packageName, @NonNull final String versionName,
            final long versionCode, final int connectTimeoutMillis, final int readTimeoutMillis) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.userAgent = String.format(Locale.US, "%s/%s (%d; Android %s; %s)", packageName,
                versionName, versionCode, Build.VERSION.RELEASE, Build.MODEL);
    }

    /**
     * @return the configuration of the installed app, with the default timeouts.
     */
    @NonNull
    public static ClientConfig forContext(@NonNull final Context context) {
        String versionName = "";
        long versionCode = 0L;
        try {
            final PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? info.getLongVersionCode() : info.versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
        return new ClientConfig(context.getPackageName(), versionName, versionCode,
                DEFAULT_CONNECT_TIMEOUT_MILLIS, DEFAULT_READ_TIMEOUT_MILLIS);
    }
}
