package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base fragment for screens that load their content: while loading, the view with id
 * {@code levelup_fragment_progress} is shown and the view with id {@code levelup_fragment_content}
 * is hidden; {@link #setContentShown(boolean)} switches between the two. A layout without that
 * progress view keeps its content as it is.
 */
public abstract class AbstractContentFragment extends Fragment {

    private boolean contentShown = true;

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyContentShown();
    }

    /**
     * Shows the content (true) or the progress indicator (false). May be called before the view
     * exists; the state is applied once it does.
     *
     * @param shown whether the content is loaded and should be shown.
     */
    public void setContentShown(final boolean shown) {
        contentShown = shown;
        applyContentShown();
    }

    /**
     * Shows the progress indicator while busy, the content otherwise.
     *
     * @param busy whether the screen is waiting for its content.
     */
    public void setBusy(final boolean busy) {
        setContentShown(!busy);
    }

    /**
     * Same as {@link #setContentShown(boolean)}: the content is loaded (true) or not yet.
     */
    public void setHasContent(final boolean hasContent) {
        setContentShown(hasContent);
    }

    /**
     * Shows the progress indicator while loading, the content otherwise.
     */
    public void setLoading(final boolean loading) {
        setContentShown(!loading);
    }

    /**
     * Same as {@link #setContentShown(boolean)}: the content is ready to be shown (true) or not yet.
     */
    public void setContentReady(final boolean ready) {
        setContentShown(ready);
    }

    /**
     * Same as {@link #setContentShown(boolean)}: the content is loaded (true) or not yet.
     */
    public void setLoaded(final boolean loaded) {
        setContentShown(loaded);
    }

    /**
     * Shows the list (true) or the progress indicator (false), as {@link #setContentShown(boolean)}
     * does for screens whose content is a list.
     *
     * @param shown whether the list is loaded and should be shown.
     */
    public void setListShown(final boolean shown) {
        setContentShown(shown);
    }

    /**
     * @return whether the content (rather than the progress indicator) is shown.
     */
    public boolean isContentShown() {
        return contentShown;
    }

    private void applyContentShown() {
        View root = getView();
        if (root == null) {
            return;
        }
        View progress = root.findViewById(R.id.levelup_fragment_progress);
        View content = root.findViewById(R.id.levelup_fragment_content);
        if (progress != null) {
            progress.setVisibility(contentShown ? View.GONE : View.VISIBLE);
            if (content != null) {
                content.setVisibility(contentShown ? View.VISIBLE : View.GONE);
            }
        }
    }
}
