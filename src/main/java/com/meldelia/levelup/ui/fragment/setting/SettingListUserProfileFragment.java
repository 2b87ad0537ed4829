/*
 * Shows one settings row that opens the user profile screen when tapped. onCreateView inflates the
 * shared single-row layout, onViewCreated labels text1 and registers the fragment as its click
 * listener, and onClick starts the activity intent AnalyticsHelper returns for a string resource.
 */
package com.meldelia.levelup.ui.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.Fragment;

import common.util.AnalyticsHelper;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

/**
 * Fragment which shows a button that goes to the user profile screen.
 */
public class SettingListUserProfileFragment extends Fragment implements OnClickListener {

    /**
     * The class is not final, so subclasses may change the layout or label, while onClick is final
     * and keeps the target screen fixed.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager does that.
        return inflater.inflate(LayoutRes.levelup_list_item_single_row, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view,
            @Nullable final Bundle savedInstanceState) {

        // The layout must keep text1 as a TextView for the cast to succeed.
        final TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(StringResourceIds.levelup_setting_user_profile);
        view.findViewById(android.R.id.text1).setOnClickListener(this);
    }

    @Override
    public final void onClick(@NonNull final View view) {
        // requireContext throws when the fragment is detached.
        startActivity(AnalyticsHelper.getActivityIntent(requireContext(), StringResourceIds.levelup_activity_user_profile));
    }
}
