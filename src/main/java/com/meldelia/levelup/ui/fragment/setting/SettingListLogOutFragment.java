/*
 * Shows a log-out row in the shared single-row layout, labelled from a string resource. Unlike its
 * sibling rows it does not handle the tap itself: a LogOutClickListener constructed with this
 * fragment is attached to the label, and the log-out behavior lives in that listener.
 */
package com.meldelia.levelup.ui.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.Fragment;

import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import common.sdk.app.ui.fragment.setting.LogOutClickListener;

/**
 * Fragment which shows a "log out" item.
 */
public final class SettingListLogOutFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(LayoutRes.levelup_list_item_single_row, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view,
            @Nullable final Bundle savedInstanceState) {
        // The single-row layout must contain text1 as a TextView.
        final TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(StringResourceIds.levelup_setting_log_out);
        // A new listener bound to this fragment is created each time the view is created.
        view.findViewById(android.R.id.text1).setOnClickListener(new LogOutClickListener(this));
    }
}
