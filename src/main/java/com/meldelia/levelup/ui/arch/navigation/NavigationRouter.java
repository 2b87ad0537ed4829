package com.meldelia.levelup.ui.arch.navigation;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.message.view.MessageViewState;
import app.mobile.client.ui.text.FormattedText;
import com.meldelia.levelup.ui.message.MessageViewBinding;

/**
 * Carries out what a screen's view model asks of the screen's host: showing an error in the
 * snackbar.
 */
public final class NavigationRouter {

    /** Shows the errors. */
    @NonNull
    public final MessageViewBinding snackbarBinding;

    /** The hosting activity. */
    @NonNull
    public final FragmentActivity activity;

    public NavigationRouter(@NonNull final MessageViewBinding snackbarBinding,
            @NonNull final FragmentActivity activity) {
        this.snackbarBinding = snackbarBinding;
        this.activity = activity;
    }

    /**
     * Shows the error's message in the snackbar.
     *
     * @param error what went wrong.
     */
    public void showError(@NonNull final Throwable error) {
        snackbarBinding.render(new MessageViewState(null, null,
                FormattedText.of(String.valueOf(error.getMessage())), false, true, 0, 42));
    }
}
