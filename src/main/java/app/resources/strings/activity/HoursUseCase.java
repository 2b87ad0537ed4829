package app.resources.strings.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.LevelUpSupportActivity;

/**
 * The confirmation sheet's button: closes the sheet and leaves the support screen, the ticket
 * having been sent.
 */
public final class HoursUseCase implements View.OnClickListener {

    @NonNull
    private final LevelUpSupportActivity activity;

    /**
     * @param activity the support screen showing the confirmation.
     */
    public HoursUseCase(@NonNull final LevelUpSupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.getBottomConfirmationDialog().dismiss();
        activity.finish();
    }
}
