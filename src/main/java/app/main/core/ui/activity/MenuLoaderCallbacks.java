package app.main.core.ui.activity;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.activity.MenuActivity;

import app.loader.callback.AppConstantsCallbacks;

/**
 * Opens the menu URL of the loaded app constants in a {@link MenuActivity}.
 */
public final class MenuLoaderCallbacks extends AppConstantsCallbacks {

    @NonNull
    private final MenuActivity activity;

    /**
     * @param context the {@link Context}.
     * @param activity the activity that shows the menu.
     */
    public MenuLoaderCallbacks(@NonNull final Context context, @NonNull final MenuActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onConstants(@NonNull final AppConstants constants) {
        activity.openMenuUrl(constants);
    }
}
