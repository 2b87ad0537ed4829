package d.m.a.s.a;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.activity.ContactSupportFaqActivity;

import l.LocationCallback;

/**
 * Shows the phone of the location of the user's last order on the contact screen; without it
 * the screen keeps only the e-mail button.
 */
public final class LocationCallbackImpl implements LocationCallback<Location> {

    @NonNull
    private final ContactSupportFaqActivity activity;

    /**
     * @param activity the contact screen.
     */
    public LocationCallbackImpl(@NonNull final ContactSupportFaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Location location) {
        activity.showLocationPhone(location);
    }

    @Override
    public void onError(final Throwable error) {
    }
}
