package com.meldelia.levelup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import androidx.appcompat.R.attr;
import androidx.appcompat.view.CollapsibleActionView;

/**
 * A {@link SearchView} that does not lose state across rotation.
 */
public final class SavedStateSearchView extends SearchView {

    /**
     * {@link CollapsibleActionView} to inform when expand and collapse occur, or {@code null}
     * if not listening.
     */
    @Nullable
    public CollapsibleActionView collapsibleActionListener;

    /**
     * Query to restore when the view is expanded.
     */
    @Nullable
    public CharSequence pendingQuery;

    /**
     * If the search view should ignore updates to the underlying query field while
     * {@link SearchView#onActionViewExpanded()} is being called.
     */
    public boolean ignoreQueryUpdates;

    /** The query's text field (the search view's own is not reachable from here). */
    private final android.widget.EditText mSearchSrcTextView = findViewById(androidx.appcompat.R.id.search_src_text);

    /** Whether the view is expanded as an action view, and the IME options to restore. */
    private boolean mExpandedInActionView;
    private int mCollapsedImeOptions;

    /**
     * See {@link SearchView(Context)}.
     */
    public SavedStateSearchView(@NonNull final Context context) {
        // Calls super directly rather than chaining to the styled constructor.
        super(context);
    }

    /**
     * See {@link SearchView(Context, AttributeSet)}.
     */
    public SavedStateSearchView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, attr.searchViewStyle);
    }

    /**
     * See {@link SearchView(Context, AttributeSet, int)}.
     */
    public SavedStateSearchView(
            @NonNull final Context context,
            @Nullable final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onActionViewCollapsed() {
        // Reset custom changes.
        this.setQuery(null, false);
        // Cleared so the next expand restores nothing unless setCurrentQuery supplies a new query.
        pendingQuery = null;

        this.setQuery("", false);
        this.clearFocus();

        this.setIconified(true);

        // Reset IME options.
        mSearchSrcTextView.setImeOptions(mCollapsedImeOptions);
        // Clearing the flag lets the next onActionViewExpanded run its setup block again.
        mExpandedInActionView = false;

        // The listener is optional and is notified only after the view has been reset.
        if (null != collapsibleActionListener) {
            collapsibleActionListener.onActionViewCollapsed();
        }
    }

    @Override
    public void onActionViewExpanded() {
        // While true, setCurrentQuery drops updates, so any call made while the text is cleared
        // below cannot overwrite pendingQuery.
        ignoreQueryUpdates = true;

        // Setup runs once per expansion; a repeated call only restores the query and notifies the
        // listener.
        if (!mExpandedInActionView) {
            mExpandedInActionView = true;

            // Store the original IME options.
            mCollapsedImeOptions = mSearchSrcTextView.getImeOptions();

            // Keep the IME out of fullscreen mode.
            mSearchSrcTextView.setImeOptions(mCollapsedImeOptions | EditorInfo.IME_FLAG_NO_FULLSCREEN);

            // Clear the query text.
            mSearchSrcTextView.setText("");

            this.setIconified(false);
        }

        // Restore the pending query now that the view is expanded.
        ignoreQueryUpdates = false;
        // pendingQuery may be null, as it is after a collapse.
        this.setQuery(pendingQuery, false);

        if (null != collapsibleActionListener) {
            collapsibleActionListener.onActionViewExpanded();
        }
    }

    /**
     * Set a {@link CollapsibleActionView} for internal expand and collapse events.
     *
     * @param listener The listener to set.
     */
    public void setCollapsibleActionListener(@Nullable final CollapsibleActionView listener) {
        this.collapsibleActionListener = listener;
    }

    /**
     * Sets the query to restore on the next expand, unless an expand is in progress.
     *
     * @param query The updated query.
     */
    public void setCurrentQuery(@NonNull final String query) {
        if (!ignoreQueryUpdates) {
            pendingQuery = query;
        }
    }
}
