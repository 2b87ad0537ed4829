package app.resources.strings.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.LevelUpSupportActivity;

/**
 * The support screen's submit button: sends the ticket once the feedback and category are valid.
 */
public final class SubmitClickListener implements View.OnClickListener {

    @NonNull
    private final LevelUpSupportActivity activity;

    /**
     * @param activity the support screen.
     */
    public SubmitClickListener(@NonNull final LevelUpSupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (activity.validateFeedback()) {
            activity.submitTicket();
        }
    }
}
