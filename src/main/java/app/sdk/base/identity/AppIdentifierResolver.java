package app.sdk.base.identity;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Names the app that asks for permissions on the user's account, as the server knows it: by its
 * package name.
 */
public final class AppIdentifierResolver {

    private AppIdentifierResolver() {
    }

    /**
     * @param context any context.
     * @param packageName the package of the calling app.
     * @return the calling app's identifier.
     */
    @NonNull
    public static String resolve(@NonNull final Context context, @NonNull final String packageName) {
        return packageName;
    }
}
