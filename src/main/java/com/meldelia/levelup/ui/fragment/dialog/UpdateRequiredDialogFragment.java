package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources.strings.StringResourceIds;
import com.toolkit.common.base.view.helper.FragmentHelper;

/**
 * Update required dialog fragment asking users to update their application or exit.
 */
public final class UpdateRequiredDialogFragment extends DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * The message text bundle key.
     */
    public static final String MESSAGE_TEXT_KEY = FragmentHelper
            .makeKeyForFragment(UpdateRequiredDialogFragment.class, "messageText");

    /**
     * The title text bundle key.
     */
    public static final String TITLE_TEXT_KEY = FragmentHelper
            .makeKeyForFragment(UpdateRequiredDialogFragment.class, "titleText");

    /**
     * Create a new instance of {@link UpdateRequiredDialogFragment}.
     *
     * @param context to resolve strings.
     * @return a new UpdateRequiredDialogFragment.
     */
    @NonNull
    public static UpdateRequiredDialogFragment newInstance(@NonNull final Context context) {
        // Strings are resolved now with the given context and stored as plain Strings. The message
        // format takes the app name as its only argument.
        final Bundle args = new Bundle();
        args.putString(TITLE_TEXT_KEY,
                context.getString(StringResourceIds.levelup_error_dialog_title_upgrade));
        args.putString(
                MESSAGE_TEXT_KEY,
                context.getString(StringResourceIds.levelup_error_dialog_msg_update_format,
                        context.getString(StringResourceIds.app_name)));

        final UpdateRequiredDialogFragment fragment = new UpdateRequiredDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Both texts must be present as Strings. The checks use getString, so the values must have
     * been put with putString, as newInstance does.
     */
    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        final Bundle arguments = getArguments();

        /*
         * The title and message arguments are required to build the dialog.
         */
        if ((arguments == null)
                || (arguments.getString(MESSAGE_TEXT_KEY)) == null
                || (arguments.getString(TITLE_TEXT_KEY) == null)) {
            throw new IllegalArgumentException(
                    "Fragment arguments must contain title and message text");
        }
    }

    /**
     * This one listener handles both buttons. Any other button value is ignored.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (Dialog.BUTTON_POSITIVE == which) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // The store URL format is filled with the running app's package name.
            intent.setData(Uri.parse(getString(StringResourceIds.levelup_app_store_url_format,
                    requireContext().getPackageName())));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            requireActivity().startActivity(intent);
        } else if (Dialog.BUTTON_NEGATIVE == which) {
            // The negative button, like cancelling, finishes the host activity. After the store
            // opens from the positive button, the activity is left running.
            requireActivity().finish();
        }
    }

    /**
     * A back press or a tap outside cancels the dialog, which ends the outdated app's screen as
     * the negative button does.
     */
    @Override
    public void onCancel(@NonNull final DialogInterface dialog) {
        super.onCancel(dialog);
        requireActivity().finish();
    }

    /**
     * DialogFragment is cancelable by default; {@link #onCancel(DialogInterface)} handles it.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setPositiveButton(StringResourceIds.levelup_generic_ok, this);
        builder.setNegativeButton(StringResourceIds.levelup_generic_cancel, this);
        builder.setMessage(getArguments().getString(MESSAGE_TEXT_KEY));
        builder.setTitle(getArguments().getString(TITLE_TEXT_KEY));

        return builder.create();
    }
}
