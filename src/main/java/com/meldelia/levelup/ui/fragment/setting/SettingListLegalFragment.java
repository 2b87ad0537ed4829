/*
 * Shows a terms row that opens the legal URL from a string resource in whatever app handles it,
 * falling back to a toast. onViewCreated labels text1 in the shared single-row layout and
 * registers the fragment as its click listener. onClick builds an ACTION_VIEW intent and catches
 * the failures startActivity raises when no app can take it.
 */
package com.meldelia.levelup.ui.fragment.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.Fragment;

import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

/**
 * Fragment which shows a button that goes to the legal URL.
 */
public final class SettingListLegalFragment extends Fragment implements OnClickListener {

    @Override
    public void onClick(@NonNull final View view) {
        // ACTION_VIEW with a URI lets the system choose the app that handles the link.
        final Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(getString(StringResourceIds.levelup_url_legal)));
        // startActivity throws ActivityNotFoundException when no installed app handles the URI,
        // and SecurityException when the chosen activity can't be started from here; either way
        // the user gets a long toast instead of a crash.
        try {
            startActivity(webIntent);
        } catch (final SecurityException | ActivityNotFoundException e) {
            Toast.makeText(requireContext(),
                    StringResourceIds.levelup_global_application_is_not_available, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        // Same single-row layout as the other settings rows, so text1 must exist in it.
        return inflater.inflate(LayoutRes.levelup_list_item_single_row, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        final TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(StringResourceIds.levelup_setting_terms_title);
        // Only the label view receives taps.
        view.findViewById(android.R.id.text1).setOnClickListener(this);
    }
}
