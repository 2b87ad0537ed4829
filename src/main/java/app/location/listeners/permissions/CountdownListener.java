package app.location.listeners.permissions;

import android.content.Context;
import android.view.View;

import com.meldelia.levelup.ui.fragment.connectedapps.PermissionsRequestFragment;
import com.meldelia.levelup.ui.view.CountdownProgressView;

/**
 * Countdown listener for {@link PermissionsRequestFragment}.
 */
public class CountdownListener implements CountdownProgressView.CountdownListener {

    /**
     * The view that owns the countdown.
     */
    public final View view;

    /**
     * The context.
     */
    public final Context context;

    /**
     * Default constructor.
     *
     * @param fragment PermissionsRequestFragment that owns the countdown.
     * @param view The view that owns the countdown.
     * @param context The context.
     */
    public CountdownListener(final PermissionsRequestFragment fragment, final View view,
            final Context context) {
        // Keeps the view and context as given; neither is checked for null.
        this.view = view;
        this.context = context;
    }

}
