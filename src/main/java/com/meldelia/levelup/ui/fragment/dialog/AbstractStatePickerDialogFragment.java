/*
 * Offers a single-choice list of US state labels from resources, preselecting the state passed to
 * initArguments. onCreate reads that state into selectedState and loads stateLabels.
 * onCreateDialog finds the stored state's row and builds the list. Item clicks and the negative
 * button each get a PickerClickListener with this fragment; the two differ only in their first
 * argument. stateLabels is null until onCreate runs.
 */
package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.resources.strings.ArrayRes;
import app.resources.strings.StringResourceIds;
import app.common.android.core.util.helpers.AnalyticsHelper;

import java.util.Arrays;
import java.util.HashMap;

import unnamed.PickerClickListener;

public abstract class AbstractStatePickerDialogFragment extends DialogFragment {

    public static final String sStateKey = AnalyticsHelper
            .argumentKey(AbstractStatePickerDialogFragment.class, "state");

    /**
     * Null when no arguments were set or a null state was stored.
     */
    public String selectedState;

    @NonNull
    public String[] stateLabels;

    @NonNull
    public final String[] getStateLabels() {
        // Returns the array loaded in onCreate, so it must not be called earlier.
        return stateLabels;
    }

    public final void initArguments(@NonNull Bundle bundle, String state) {
        super.setArguments(bundle);
        bundle.putString(sStateKey, state);
    }

    /**
     * Callback method invoked when the state has been selected.
     *
     * @param state the selected state
     */
    public abstract void onStateSelected(String state);

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        selectedState = arguments == null
                ? null
                : arguments.getString(sStateKey);

        // The labels are loaded here, before the dialog exists, so getStateLabels works once
        // onCreate has run.
        stateLabels = getResources().getStringArray(ArrayRes.levelup_us_states);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The match is exact string equality. If the stored state is the third label, the index is
        // 2; a null or unmatched state gives -1, so no row is checked.
        final int selectedStateIndex = selectedState != null
                ? Arrays.asList(stateLabels).indexOf(selectedState)
                : -1;

        final FragmentActivity activity = requireActivity();

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final ListAdapter adapter = new ArrayAdapter<CharSequence>(requireActivity(),
                android.R.layout.simple_list_item_single_choice,
                stateLabels);

        // The list rows and the negative button use separate PickerClickListener instances, told
        // apart only by their first argument.
        builder
                .setTitle(StringResourceIds.levelup_state_picker_dialog_title)
                .setSingleChoiceItems(adapter, selectedStateIndex, new PickerClickListener(0, this))
                .setNegativeButton(
                        StringResourceIds.levelup_state_picker_dialog_negative_button,
                        new PickerClickListener(1, this));

        return builder.create();
    }

    // ---- views

    public HashMap cachedViews;

    /**
     * Empties cachedViews if it was ever created; a null map is left alone.
     */
    public void clearCache() {
        if (null != this.cachedViews) {
            this.cachedViews.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed view hierarchy, so they are cleared here.
        clearCache();
    }
}
