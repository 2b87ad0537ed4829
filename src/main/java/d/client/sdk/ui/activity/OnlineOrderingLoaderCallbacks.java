package d.client.sdk.ui.activity;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.activity.AbstractOnlineOrderingActivity;

import app.loader.callback.AppConstantsCallbacks;

/**
 * Gives an {@link AbstractOnlineOrderingActivity} the loaded app constants, which hold the online
 * ordering URL template, and lets it open online ordering once everything it needs is known.
 */
public final class OnlineOrderingLoaderCallbacks extends AppConstantsCallbacks {

    @NonNull
    private final AbstractOnlineOrderingActivity activity;

    /**
     * @param context the {@link Context}.
     * @param activity the activity that opens online ordering.
     */
    public OnlineOrderingLoaderCallbacks(@NonNull final Context context,
            @NonNull final AbstractOnlineOrderingActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onConstants(@NonNull final AppConstants constants) {
        AbstractOnlineOrderingActivity.setAppConstants(activity, constants);
        AbstractOnlineOrderingActivity.launchOnlineOrderingFor(activity);
    }
}
