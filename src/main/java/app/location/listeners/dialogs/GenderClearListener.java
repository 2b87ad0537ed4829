package app.location.listeners.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.meldelia.levelup.ui.fragment.dialog.AbstractGenderPickerDialogFragment;

import d.k.a.a.f.g.i_2;

/**
 * Clear the gender selection.
 */
public final class GenderClearListener implements DialogInterface.OnClickListener {

    /**
     * The fragment context.
     */
    public final AbstractGenderPickerDialogFragment fragment;

    /**
     * The gender selection view.
     */
    public final View view;

    /**
     * @param fragment the fragment context
     * @param view the gender selection view
     */
    public GenderClearListener(final AbstractGenderPickerDialogFragment fragment,
                               final View view) {
        this.fragment = fragment;
        this.view = view;
    }

    /**
     * Reports null, then passes the view to i_2.b just as CustomGenderConfirmListener does.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.onGenderSelected(null);
        i_2.b(view);
    }
}
