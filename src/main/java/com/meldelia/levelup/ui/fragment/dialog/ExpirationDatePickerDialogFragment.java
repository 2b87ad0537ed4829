package com.meldelia.levelup.ui.fragment.dialog;

import android.content.Context;

import app.location.listeners.dialogs.DialogViewCallback;
import com.toolkit.common.base.view.helper.FragmentHelper;

/**
 * Date picker dialog fragment that calls back to its parent via {@link DialogViewCallback}.
 */
public final class ExpirationDatePickerDialogFragment extends AbstractExpirationDatePickerDialogFragment {

    /**
     * Argument key for the tag of the parent fragment to send callbacks to.
     */
    public static final String FRAGMENT_TAG_KEY = FragmentHelper
            .makeKeyForFragment(ExpirationDatePickerDialogFragment.class, "mFragmentTag");

    /**
     * The tag of the parent fragment that receives the {@link DialogViewCallback} calls.
     */
    public String mFragmentTag;

    /**
     * The parent is looked up by tag on every call. If there is no fragment under that tag, or the
     * tag is null, the chosen date is dropped. A fragment under that tag that does not implement
     * DialogViewCallback causes a ClassCastException.
     */
    @Override
    public void onExpirationDateSet(final int monthOfYear, final int year) {
        final DialogViewCallback callback =
                (DialogViewCallback) requireFragmentManager().findFragmentByTag(mFragmentTag);
        if (callback != null) {
            callback.onSizeChanged(monthOfYear, year);
        }
    }

    @Override
    public void onAttach(final Context activity) {
        super.onAttach(activity);
        // The tag is read at attach time so it is set before any callback runs. A missing argument
        // leaves it null.
        mFragmentTag = getArguments().getString(FRAGMENT_TAG_KEY);
    }

    /**
     * Any detach, not only a user dismissal, reports onDismissed to the parent.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        final DialogViewCallback callback =
                (DialogViewCallback) requireFragmentManager().findFragmentByTag(mFragmentTag);
        if (callback != null) {
            callback.onDismissed();
        }
    }
}
