/*
 * Offers a single-choice list of gender labels from resources, with an optional free-text entry
 * for a custom gender. initArguments stores the current label. onCreateDialog reads the
 * custom-gender flag, inflates the layout and calls setupViews, which fills the list, wires item
 * clicks and preselects the stored label. The positive button goes to CustomGenderConfirmListener
 * with the custom EditText, and the negative button goes to GenderClearListener. Because
 * customGenderEnabled changes which labels getGenderLabels returns, it must be set before
 * setupViews runs.
 */
package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources.strings.ArrayRes;
import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.location.listeners.dialogs.CustomGenderConfirmListener;
import app.location.listeners.dialogs.GenderClearListener;
import app.location.listeners.dialogs.GenderItemClickListener;
import app.common.android.core.util.helpers.AnalyticsHelper;

import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.HashMap;

public abstract class AbstractGenderPickerDialogFragment extends DialogFragment {

    /**
     * Argument key for the passed-in gender label.
     */
    public static final String genderLabelKey =
            AnalyticsHelper.argumentKey(AbstractGenderPickerDialogFragment.class,
                    "genderLabel");

    /**
     * This is false until onCreateDialog reads it from resources.
     */
    public boolean customGenderEnabled;

    /**
     * @return the array string values
     */
    public String[] getGenderLabels() {
        // The fragment must be attached for getResources to work.
        String[] localizedGenderLabels = getResources().getStringArray(ArrayRes.levelup_gender_labels);

        if (!customGenderEnabled) {
            // Without custom genders, only the first two labels are offered.
            final int length = localizedGenderLabels.length;
            // Arrays.copyOfRange would pad a shorter array with nulls instead of failing, so fewer
            // than two labels raises an exception. With five labels, for example, the result is
            // just the first two.
            if (2 > length) {
                throw new IndexOutOfBoundsException(
                        "toIndex (2) is greater than size (" + length + ").");
            }
            localizedGenderLabels = Arrays.copyOfRange(localizedGenderLabels, 0, 2);
        }

        return localizedGenderLabels;
    }

    public final void initArguments(@NonNull Bundle bundle,
                                    @Nullable String genderLabel) {
        super.setArguments(bundle);
        // A null label is stored as null and leads to no preselected row in setupViews.
        bundle.putString(genderLabelKey, genderLabel);
    }

    /**
     * Initialize the list view and select
     * the passed-in gender.
     */
    public void setupViews(@NonNull final View root) {
        final ListView dialogListView = root.findViewById(IdRes.levelup_gender_list);
        final EditText customEntry = root.findViewById(IdRes.levelup_custom_gender_entry);

        final String[] genderLabels = getGenderLabels();
        final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_list_item_single_choice,
                genderLabels);
        dialogListView.setAdapter(adapter);
        // The listener gets the same array the adapter shows, so a clicked position maps to the
        // same label.
        dialogListView.setOnItemClickListener(new GenderItemClickListener(
                this,
                genderLabels,
                customEntry
        ));

        final Bundle arguments = getArguments();
        final String currentGender = arguments == null ? null : arguments.getString(genderLabelKey);
        if (null != currentGender) {
            // A negative position means the stored label is not one of the offered labels.
            final int position = AnalyticsHelper.indexOf(genderLabels, currentGender);

            if (position >= 0) {
                dialogListView.setItemChecked(position, true);
            } else if (!StringsKt.isBlank(currentGender) && customGenderEnabled) {
                dialogListView.setItemChecked(dialogListView.getAdapter().getCount() - 1, true);

                customEntry.setVisibility(View.VISIBLE);
                customEntry.setText(currentGender);
            }

            // The checked state and the custom entry are set outside the adapter, so the adapter
            // is notified afterwards to redraw its rows.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Callback function for when the gender in the dialog is set.
     *
     * @param gender gender label selected by the user
     */
    public abstract void onGenderSelected(String gender);

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        customGenderEnabled = getResources().getBoolean(BoolRes.levelup_enable_custom_gender_selection);

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View root = inflater.inflate(LayoutRes.levelup_fragment_gender_picker, null);

        // This is the same custom-entry view that setupViews looks up, passed on so the confirm
        // listener can read its text.
        final EditText customEntry = root.findViewById(IdRes.levelup_custom_gender_entry);

        setupViews(root);

        builder.setView(root)
               .setTitle(StringResourceIds.levelup_gender_picker_dialog_title)
               .setPositiveButton(StringResourceIds.levelup_gender_picker_dialog_button_positive,
                       new CustomGenderConfirmListener(this, customEntry, root))
               .setNegativeButton(StringResourceIds.levelup_gender_picker_dialog_button_negative,
                       new GenderClearListener(this, root));

        return builder.create();
    }

    // ---- views

    public HashMap cachedViews;

    /**
     * The views in cachedViews belong to the destroyed view hierarchy, so they are dropped when it
     * goes.
     */
    public void clearCache() {
        if (null != this.cachedViews) {
            this.cachedViews.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }
}
