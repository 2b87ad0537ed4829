package com.meldelia.levelup.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import com.toolkit.common.base.view.helper.FragmentHelper;

/**
 * Progress dialog which can be attached to {@link androidx.fragment.app.FragmentActivity}s.
 */
public final class ProgressDialogFragment extends DialogFragment {

    /**
     * The cancelable key.
     */
    public static final String CANCELABLE_KEY = FragmentHelper
            .makeKeyForFragment(ProgressDialogFragment.class, "cancelable");

    /**
     * A string key.
     */
    public static final String DIALOG_TEXT_RESOURCE_ID_KEY = FragmentHelper
            .makeKeyForFragment(ProgressDialogFragment.class, "mDialogTextResourceId");

    /**
     * The default text to display within the progress dialog.
     */
    public static final int DEFAULT_TEXT_ID = StringResourceIds.levelup_progress_dialog_default_text;

    /**
     * The text shown in the dialog.
     */
    public int dialogTextResourceId = DEFAULT_TEXT_ID;

    public ProgressDialogFragment() {
    }

    /**
     * Dismiss the progress dialog attached to the given fragment manager, if there is one.
     *
     * @param fragmentManager the fragment manager the progress dialog may be attached to.
     */
    public static void dismissIfShown(final FragmentManager fragmentManager) {
        // Only finds a dialog that was shown with ProgressDialogFragment.class.getName() as its
        // tag, which is how showProgress in the gift card order callback shows it.
        final ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment)
                fragmentManager.findFragmentByTag(ProgressDialogFragment.class
                        .getName());
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
        }
    }

    /**
     * Create a new instance of {@link ProgressDialogFragment}.
     *
     * @param cancelable true if pressing the back button or touching outside of the dialog should
     *        hide the dialog, false otherwise.
     * @param dialogText progress dialog text.
     * @return a new ProgressDialogFragment.
     */
    @NonNull
    public static ProgressDialogFragment newInstance(final boolean cancelable,
                                                     @Nullable final Integer dialogText) {
        // The text ID is stored only when given. When it is absent, readers fall back to
        // DEFAULT_TEXT_ID.
        final Bundle args = new Bundle();
        if (dialogText != null) {
            args.putInt(DIALOG_TEXT_RESOURCE_ID_KEY, dialogText);
        }
        args.putBoolean(CANCELABLE_KEY, cancelable);

        final ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NO_FRAME shows only the inflated layout, with no window frame. A theme of 0 keeps
        // the default theme for that style.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);

        // Without arguments, for example after plain construction, the dialog stays cancelable.
        boolean backButtonCancels = true;
        if (null != getArguments()) {
            dialogTextResourceId = getArguments().getInt(DIALOG_TEXT_RESOURCE_ID_KEY, DEFAULT_TEXT_ID);
            backButtonCancels = getArguments().getBoolean(CANCELABLE_KEY, true);
        }

        // When false, back press and touches outside cannot close the dialog, so dismissIfShown is
        // how it gets closed.
        setCancelable(backButtonCancels);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view to its dialog
        // itself.
        final View view = inflater.inflate(LayoutRes.levelup_fragment_progress_dialog, container, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(dialogTextResourceId);
        return view;
    }
}
