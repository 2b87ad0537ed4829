package app.main.core.ui.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The base of the app's activities: an {@link AppCompatActivity} (with the theme's action bar)
 * that can show a progress indicator over its content and hide its content while the app is
 * locked.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * How long the progress indicator takes to fade in or out when animated, in milliseconds.
     */
    private static final long PROGRESS_FADE_MILLIS = 200L;

    /**
     * Drawer listeners added while the layout had no drawer yet (see {@link #addDrawerListener}).
     */
    private final java.util.List<DrawerLayout.DrawerListener> pendingDrawerListeners =
            new java.util.ArrayList<>();

    /**
     * Finds a view of the content. The screens written in Kotlin take the result as the view type
     * they expect: they look up only the views of their own layout.
     *
     * @param id the view's id.
     * @return the view (null only if the content has none with this id).
     */
    @NonNull
    @Override
    public <T extends View> T findViewById(final int id) {
        return super.findViewById(id);
    }

    /**
     * Tells the listener when the navigation drawer of the layout (the view
     * {@code levelup_drawer_layout}, if the layout has one) opens, closes or slides.
     *
     * @param listener the listener.
     */
    public void addDrawerListener(@NonNull final DrawerLayout.DrawerListener listener) {
        final View drawer = super.findViewById(app.resources.strings.IdRes.levelup_drawer_layout);
        if (drawer instanceof DrawerLayout) {
            ((DrawerLayout) drawer).addDrawerListener(listener);
        } else {
            // A fragment of the layout asks while the layout is still being inflated: the
            // listener is given to the drawer once the content is set.
            pendingDrawerListeners.add(listener);
        }
    }

    /**
     * Gives the drawer the listeners that asked before the layout was set.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        final View drawer = super.findViewById(app.resources.strings.IdRes.levelup_drawer_layout);
        if (drawer instanceof DrawerLayout) {
            for (final DrawerLayout.DrawerListener listener : pendingDrawerListeners) {
                ((DrawerLayout) drawer).addDrawerListener(listener);
            }
            pendingDrawerListeners.clear();
        }
    }

    /**
     * Stops telling the listener about the navigation drawer.
     *
     * @param listener a listener given to {@link #addDrawerListener}.
     */
    public void removeDrawerListener(@NonNull final DrawerLayout.DrawerListener listener) {
        pendingDrawerListeners.remove(listener);
        final View drawer = super.findViewById(app.resources.strings.IdRes.levelup_drawer_layout);
        if (drawer instanceof DrawerLayout) {
            ((DrawerLayout) drawer).removeDrawerListener(listener);
        }
    }

    /**
     * Shows or hides the progress indicator of the layout (the view {@code android.R.id.progress},
     * if the layout has one).
     *
     * @param show whether to show it.
     * @param animate whether to fade it in or out.
     */
    public void setProgressShown(final boolean show, final boolean animate) {
        final View progress = findViewById(android.R.id.progress);
        if (progress == null) {
            return;
        }
        progress.animate().cancel();
        if (animate) {
            progress.setAlpha(show ? 0f : 1f);
            progress.setVisibility(View.VISIBLE);
            progress.animate().alpha(show ? 1f : 0f).setDuration(PROGRESS_FADE_MILLIS)
                    .withEndAction(() -> progress.setVisibility(show ? View.VISIBLE : View.GONE));
        } else {
            progress.setAlpha(1f);
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows whether the screen is loading, with the progress indicator.
     *
     * @param resetLoadingState whether the indicator is set at once rather than faded.
     * @param toggleActionBarProgress whether the screen is loading.
     */
    public void setLoadingState(final boolean resetLoadingState,
            final boolean toggleActionBarProgress) {
        setProgressShown(toggleActionBarProgress, !resetLoadingState);
    }

    /**
     * Shows whether the screen is busy, with the progress indicator.
     *
     * @param busy whether the screen is busy.
     * @param gone whether the indicator is set at once rather than faded.
     */
    public void setBusyState(final boolean busy, final boolean gone) {
        setProgressShown(busy, !gone);
    }

    /**
     * @return how far the activity has come in its life: 0 initialized, 1 created, 2 started,
     * 3 resumed (-1 once destroyed).
     */
    public int getState() {
        return getLifecycle().getCurrentState().ordinal() - 1;
    }

    /**
     * Hides the content while the app is locked, so nothing shows behind the lock screen, and
     * shows it again once unlocked. Screens that never lock override this to pass false.
     *
     * @param locked whether the app is locked.
     * @param fromCreate whether this is called while the activity is being created.
     */
    public void setLocked(final boolean locked, final boolean fromCreate) {
        final View content = findViewById(android.R.id.content);
        if (content != null) {
            content.setVisibility(locked ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
