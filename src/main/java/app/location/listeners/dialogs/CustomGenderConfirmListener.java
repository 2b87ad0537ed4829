package app.location.listeners.dialogs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.meldelia.levelup.ui.fragment.dialog.AbstractGenderPickerDialogFragment;

import d.k.a.a.f.g.i_2;

/**
 * Set fragment state to the custom gender entered by the user, or to null if the entry is blank.
 */
public final class CustomGenderConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The fragment context.
     */
    public final AbstractGenderPickerDialogFragment fragment;

    /**
     * The gender edit text view.
     */
    public final EditText customEntry;

    /**
     * The current gender selection view.
     */
    public final View view;

    /**
     * @param fragment the fragment context
     * @param customEntry the gender edit text view
     * @param view the current gender selection view
     */
    public CustomGenderConfirmListener(final AbstractGenderPickerDialogFragment fragment,
                                       final EditText customEntry,
                                       final View view) {
        this.fragment = fragment;
        this.customEntry = customEntry;
        this.view = view;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The text is reported exactly as typed, with no trimming.
        final String gender = customEntry.getText().toString();
        // When h_2.b holds for the text, null is reported instead, so the fragment must accept a
        // null gender.
        fragment.onGenderSelected(kotlin.text.StringsKt.isBlank(gender) ? null : gender);
        i_2.b(view);
    }
}
