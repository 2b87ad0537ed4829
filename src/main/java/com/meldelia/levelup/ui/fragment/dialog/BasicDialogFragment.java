package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources.strings.StringResourceIds;
import com.toolkit.common.base.view.helper.FragmentHelper;

/**
 * A simple dialog box, with a title, a body, and a positive button.
 */
public class BasicDialogFragment extends DialogFragment {

    /**
     * Key for arguments map.
     */
    public static final String TITLE_TEXT_KEY = FragmentHelper.makeKeyForFragment(
            BasicDialogFragment.class, "titleText");

    /**
     * Key for arguments map.
     */
    public static final String MESSAGE_TEXT_KEY = FragmentHelper.makeKeyForFragment(
            BasicDialogFragment.class, "messageText");

    /**
     * Key which denotes if the activity hosting this fragment should be closed after dismissing the
     * dialog.
     */
    public static final String FINISH_ON_DISMISS_KEY = FragmentHelper.makeKeyForFragment(
            BasicDialogFragment.class, "finishOnDismiss");

    /**
     * Set the arguments of this fragment.
     *
     * @param arguments the arguments bundle.
     * @param titleText the title to display.
     * @param bodyText the body text to display.
     * @param finishActivityOnDismiss True if the dialog should finish the activity after being
     *        dismissed by the user.
     */
    public void putArguments(final Bundle arguments, final CharSequence titleText,
            final CharSequence bodyText, final boolean finishActivityOnDismiss) {
        // The bundle is attached first and filled afterwards. This works because the fragment
        // holds this same Bundle, so the puts below still land in its arguments. It must be called
        // before the fragment's state is saved, or setArguments throws.
        super.setArguments(arguments);

        arguments.putCharSequence(TITLE_TEXT_KEY, titleText);
        arguments.putCharSequence(MESSAGE_TEXT_KEY, bodyText);
        arguments.putBoolean(FINISH_ON_DISMISS_KEY, finishActivityOnDismiss);
    }

    /**
     * The finish flag is not checked here because a missing flag simply reads as false. Title and
     * message have no default and must be present.
     */
    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        final Bundle arguments = getArguments();

        /*
         * The title and message arguments are required to build the dialog.
         */
        if ((arguments == null)
                || (arguments.getCharSequence(TITLE_TEXT_KEY) == null)
                || (arguments.getCharSequence(MESSAGE_TEXT_KEY)) == null) {
            throw new IllegalArgumentException("Fragment arguments must contain title and "
                    + "message text");
        }
    }

    /**
     * Instantiate a fragment with the given arguments.
     *
     * @param titleText the title to display.
     * @param bodyText the body text to display.
     * @param finishActivityOnDismiss True if the dialog should finish the activity after being
     *        dismissed by the user.
     * @return instantiated fragment.
     */
    @NonNull
    public static BasicDialogFragment newInstance(@NonNull final CharSequence titleText,
            @NonNull final CharSequence bodyText, final boolean finishActivityOnDismiss) {
        // This is the usual way to build the dialog, so the arguments always pass the checks in
        // onAttach.
        final BasicDialogFragment returned = new BasicDialogFragment();
        returned.putArguments(new Bundle(), titleText, bodyText, finishActivityOnDismiss);
        return returned;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        final Bundle arguments = getArguments();

        final CharSequence titleText = arguments.getCharSequence(TITLE_TEXT_KEY);
        final CharSequence messageText = arguments.getCharSequence(MESSAGE_TEXT_KEY);

        final Activity activity = requireActivity();


        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(titleText);
        builder.setMessage(messageText);

        // The listener is null, so OK only dismisses the dialog, and that dismissal still reaches
        // onDismiss below.
        builder.setPositiveButton(StringResourceIds.levelup_generic_ok, null);

        return builder.create();
    }

    /**
     * Runs on every dismissal: the OK button, back press, a touch outside, or a programmatic
     * dismiss().
     */
    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);

        // Finish the hosting activity only if that was requested.
        if (getArguments().getBoolean(FINISH_ON_DISMISS_KEY)) {
            // The activity can be null if the fragment has already detached. In that case nothing
            // is finished.
            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
