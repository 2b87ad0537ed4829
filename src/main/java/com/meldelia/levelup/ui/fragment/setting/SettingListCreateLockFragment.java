/*
 * Shows the PIN lock row in its own layout and lets the navigation parent class drive its label.
 * setLockLabel overrides the parent's hook for the lock state and only swaps the label text.
 * onCreateView supplies the layout that holds the label view the override looks up.
 */
package com.meldelia.levelup.ui.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.ui.fragment.navigation.NavigationListCreateLockFragment;

import common.util.AnalyticsHelper;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

/**
 * Fragment which shows the PIN lock item; its label switches between enabling and disabling the
 * lock.
 */
public final class SettingListCreateLockFragment extends NavigationListCreateLockFragment {

    /**
     * Looks the label up in the current view on each call, so it works only between onViewCreated
     * and onDestroyView, when getView is not null; true selects the disable text, false the enable
     * text.
     */
    @Override
    public void setLockLabel(final boolean isLocked) {

        ((TextView) AnalyticsHelper.findView(getView(),
                IdRes.levelup_fragment_content)).setText(isLocked
                ? StringResourceIds.levelup_setting_disable_pin_lock
                        : StringResourceIds.levelup_setting_enable_pin_lock);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // This layout must contain levelup_fragment_content as a TextView, since setLockLabel
        // casts it.
        return inflater.inflate(LayoutRes.levelup_fragment_setting_create_lock, container, false);
    }
}
