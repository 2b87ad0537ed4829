package app.sdk.base.ui.activity;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.ui.fragment.connectedapps.PermissionsRequestFragment;

/**
 * Ends the permissions request screen with the user's answer: RESULT_OK when the request was
 * accepted, RESULT_CANCELED when it was rejected.
 */
public final class PermissionsRequestListenerImpl
        implements PermissionsRequestFragment.PermissionsRequestListener {

    @NonNull
    private final Activity activity;

    public PermissionsRequestListenerImpl(@NonNull final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestAccepted(@NonNull final PermissionsRequest request) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onRequestRejected(@NonNull final PermissionsRequest request) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
