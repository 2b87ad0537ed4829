/*
 * Shows a prompt to turn on location services: the enable button opens the system location
 * settings and the cancel button removes this fragment. Both click handlers are set while the view
 * is inflated, so each new view gets them.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;

/**
 * Displays a prompt to enable location services.
 */
public class LocationsMapPermissionPromptFragment extends AbstractContentFragment {

    /** {@inheritDoc}. */
    @Override
    public View onCreateView(final LayoutInflater layoutInflaterParam, final ViewGroup containerParam,
            final Bundle savedInstanceStateParam) {

        final View view = layoutInflaterParam.inflate(LayoutRes.levelup_fragment_locations_map_permissions, containerParam, false);

        final View enableButton = AnalyticsHelper.findView(view, IdRes.levelup_locations_map_permission_prompt_enable);

        enableButton.setOnClickListener(clickedView -> {
            // This action opens the device-wide location source settings, where location services
            // are switched on.
            final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 1);
        });

        final View cancelButton = AnalyticsHelper.findView(view, IdRes.levelup_locations_map_permission_prompt_cancel);

        cancelButton.setOnClickListener(clickedView -> {
            // The prompt removes only itself; commit applies the removal later, and
            // requireFragmentManager throws if the fragment is no longer attached.
            final FragmentTransaction ft = requireFragmentManager().beginTransaction();
            ft.remove(LocationsMapPermissionPromptFragment.this);
            ft.commit();
        });

        return view;
    }
}
