package app.ui.widget.navigation;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.ui.view.navigation.PlayStoreStartView;

import d.k.a.a.f.g.i_2;

/**
 * A {@link View.OnClickListener} that opens the host app's Play Store page when its corresponding
 * {@link PlayStoreStartView} is clicked.
 *
 */
public class PlayStoreClickListener implements View.OnClickListener {

    /**
     * The context to use for starting intents.
     */
    @NonNull
    public final Context context;

    /**
     * Constructor.
     * @param startView the start view this click listener is being used with.
     * @param context the context associated with this listener.
     */
    public PlayStoreClickListener(@NonNull final PlayStoreStartView startView,
            @NonNull final Context context) {

        // startView is not stored; only the context is kept.
        this.context = context;
    }

    @Override
    public void onClick(@Nullable final View view) {
        this.context.startActivity(
                i_2.a(
                        this.context,
                        String.format(
                                "market://details?id=%s",
                                this.context.getPackageName()
                        )
                )
        );
    }
}
