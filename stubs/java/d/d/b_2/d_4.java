/*
 * Stand-in for an outside SDK, known here only by its shortened name, that the push service tells
 * of each new push token (no registry serves it under this name). It keeps the token it is given,
 * so the app's token code runs.
 */
package d.d.b_2;

import android.content.Context;

/**
 * The SDK's push-token hook.
 */
public final class d_4 {

    private static volatile String token;

    private d_4() {
    }

    /**
     * @param context any context.
     * @param newToken the device's new push token.
     */
    public static void a(final Context context, final String newToken) {
        token = newToken;
    }
}
