package app.main.core.ui.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.MissedPointsActivity;

import d.k.a.a.f.g.i_2;

/**
 * A tap on the missed points field: the field takes the focus and the keyboard shows for it.
 */
public final class PointsClickListener implements View.OnClickListener {

    @NonNull
    private final MissedPointsActivity activity;

    /**
     * @param activity the missed points screen.
     */
    public PointsClickListener(@NonNull final MissedPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        i_2.a(activity.findPointsEditText());
    }
}
