package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources.strings.StringResourceIds;
import app.location.listeners.dialogs.RetryAlternateClickListener;
import app.location.listeners.dialogs.RetryPositiveClickListener;
import app.common.android.core.util.helpers.AnalyticsHelper;

/**
 * {@link DialogFragment} containing a basic {@link AlertDialog} with a retry and abort option.
 */
public abstract class AbstractRetryingBasicDialogFragment extends DialogFragment {

    /**
     * Argument keys for the title and message, both required by onAttach.
     */
    public static final String sTitleTextKey = AnalyticsHelper
            .argumentKey(AbstractRetryingBasicDialogFragment.class, "titleText");
    public static final String sMessageTextKey = AnalyticsHelper
            .argumentKey(AbstractRetryingBasicDialogFragment.class, "messageText");
    /** The key for whether or not we specifically clicked the abort button */
    public static final String sAbortClickedKey =
            AnalyticsHelper.savedStateKey(AbstractRetryingBasicDialogFragment.class, "mAbortClicked");

    /**
     * The key for whether or not we specifically clicked the retry button.
     */
    public static final String sRetryClickedKey =
            AnalyticsHelper.savedStateKey(AbstractRetryingBasicDialogFragment.class, "mRetryClicked");

    /**
     * The key for checking how the dialog was dismissed.
     */
    public static final String sWhichKey =
            AnalyticsHelper.savedStateKey(AbstractRetryingBasicDialogFragment.class, "mWhich");

    /**
     * Whether or not we specifically clicked the abort button
     */
    public boolean mAbortClicked;

    /**
     * Whether or not we specifically clicked the retry button.
     * <p>
     * Although this retry button will be mapped to
     * <code>AlertDialog.BUTTON_POSITIVE</code>, the onDismiss() method will be called even if we did
     * not explicitly cancel the alert.
     */
    public boolean mRetryClicked;

    /**
     * For detecting whether or not the dialog was dismissed with the negative button.
     */
    public int mWhich = -1;

    /**
     * Initialize arguments for the fragment.
     *
     * @param fragmentArguments arguments for the fragment
     * @param titleText title of the dialog to display
     * @param messageText message of the dialog to display
     */
    public void initArguments(Bundle fragmentArguments,
            String titleText,
            String messageText) {
        super.setArguments(fragmentArguments);

        fragmentArguments.putString(sTitleTextKey, titleText);
        fragmentArguments.putString(sMessageTextKey, messageText);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        final Bundle arguments = getArguments();
        // Title and message are required when the fragment attaches. onCreateDialog reads them
        // without null checks because of this.
        if (null != arguments && null != arguments.getString(sTitleTextKey)
                && null != arguments.getString(sMessageTextKey)) {
            // The required title and message text are present.
        } else {
            throw new IllegalArgumentException("Fragment arguments must contain title and"
                    + " message text");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            // The click flags are restored so that a dismissal after recreation still reaches the
            // chosen listener. The default -1 for mWhich matches its initial value.
            mAbortClicked = savedInstanceState.getBoolean(sAbortClickedKey, false);
            mRetryClicked = savedInstanceState.getBoolean(sRetryClickedKey, false);
            mWhich = savedInstanceState.getInt(sWhichKey, -1);
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // At most one listener runs per dismissal, and abort wins if both flags are set. Dismissal
        // without either flag, for example back or a tap outside, calls neither.
        if (mAbortClicked) {
            getAbortListener().onClick(dialog, mWhich);
        } else if (mRetryClicked) {
            getRetryListener().onClick(dialog, mWhich);
        }

        // clear all membership
        mAbortClicked = false;
        // The flags are reset so that a later dismissal does not repeat the callback.
        mRetryClicked = false;
        mWhich = -1;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a click recorded before recreation is still reported when the recreated
        // dialog is dismissed.
        outState.putBoolean(sAbortClickedKey, mAbortClicked);
        outState.putBoolean(sRetryClickedKey, mRetryClicked);
        outState.putInt(sWhichKey, mWhich);
    }

    /**
     * @return the retry button text
     */
    public int getRetryButtonText() {
        // Subclasses may override this to change the retry button label.
        return StringResourceIds.levelup_generic_retry;
    }

    /**
     * @return the abort button text
     */
    public int getAbortButtonText() {
        // Subclasses may override this to change the abort button label.
        return StringResourceIds.levelup_generic_abort;
    }

    /**
     * @return the listener for retry clicks
     */
    @NonNull
    public abstract DialogInterface.OnClickListener getRetryListener();

    /**
     * @return the listener for abort clicks
     */
    @NonNull
    public abstract DialogInterface.OnClickListener getAbortListener();

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // Not null here, because onAttach already threw without title and message.
        final Bundle arguments = getArguments();

        //noinspection ConstantConditions
        final String title = arguments.getString(sTitleTextKey);
        //noinspection ConstantConditions
        final String text = arguments.getString(sMessageTextKey);

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        // The positive button carries the retry text and the negative button the abort text.
        builder.setTitle(title)
               .setMessage(text)
               .setPositiveButton(getRetryButtonText(), new RetryAlternateClickListener(this))
               .setNegativeButton(getAbortButtonText(), new RetryPositiveClickListener(this));

        return builder.create();
    }
}
