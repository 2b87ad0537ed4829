package app.util;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Gives the menu landing the context whose resources format a chosen ready time.
 */
public final class ReadyTimeFormatter {

    @NonNull
    public final Context context;

    public ReadyTimeFormatter(@NonNull final Context context) {
        this.context = context;
    }
}
