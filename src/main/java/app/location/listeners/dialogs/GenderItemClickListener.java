package app.location.listeners.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.meldelia.levelup.ui.fragment.dialog.AbstractGenderPickerDialogFragment;

import app.resources.strings.StringResourceIds;
import d.k.a.a.f.g.i_2;

/**
 * Gender list item click listener. Shows the custom entry for the custom option, otherwise
 * selects the clicked gender.
 */
public final class GenderItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The fragment context.
     */
    public final AbstractGenderPickerDialogFragment fragment;

    /**
     * The gender item list.
     */
    public final String[] options;

    /**
     * The custom gender entry text view.
     */
    public final EditText input;

    /**
     * @param fragment the fragment context
     * @param options the list of item text
     * @param customEntry the custom text entry view
     */
    public GenderItemClickListener(final AbstractGenderPickerDialogFragment fragment,
                                   final String[] options,
                                   final EditText customEntry) {
        this.fragment = fragment;
        this.options = options;
        this.input = customEntry;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position,
                            final long id) {
        // Matches against the localized custom label, so options must use the same resource
        // strings; position must lie within options.
        if (kotlin.jvm.internal.Intrinsics.areEqual((Object) options[position],
                (Object) fragment.getString(StringResourceIds.levelup_gender_label_custom))) {

            // The dialog stays open so the user can type into the revealed entry field.
            input.setVisibility(View.VISIBLE);
            i_2.a(input);
        } else {
            // Any other choice hides the field, reports the option text and closes the dialog.
            input.setVisibility(View.GONE);
            fragment.onGenderSelected(options[position]);
            fragment.dismiss();
        }
    }
}
