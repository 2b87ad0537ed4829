package app.map.locations;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The Android side of the map screen's resources: the context whose resources format the texts.
 */
public final class MapResourcesImpl {

    @NonNull
    public final Context context;

    public MapResourcesImpl(@NonNull final Context context) {
        this.context = context;
    }
}
