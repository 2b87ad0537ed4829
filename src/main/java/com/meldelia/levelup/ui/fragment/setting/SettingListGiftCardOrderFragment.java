/*
 * Shows a gift card order button whose content stays hidden until something calls setContentShown
 * again. onViewCreated hides the content and attaches a GiftCardOrderClickListener bound to this
 * fragment to the button. onStart registers GiftCardOrderLoaderCallbacks under the class-wide
 * loader ID. The static applyContentShown lets helper classes holding the fragment change
 * visibility.
 */
package com.meldelia.levelup.ui.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.ui.fragment.AbstractContentFragment;

import androidx.loader.app.LoaderManager;

import common.util.AnalyticsHelper;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import common.sdk.app.ui.fragment.setting.GiftCardOrderClickListener;
import common.sdk.app.ui.fragment.setting.GiftCardOrderLoaderCallbacks;
import app.util.IdGenerator;

/**
 * Fragment which shows a button to place a gift card order.
 */
@Deprecated
public final class SettingListGiftCardOrderFragment extends AbstractContentFragment {

    /**
     * ID of the loader started in {@link #onStart()}.
     */
    public static final int sLoaderId = IdGenerator.generate();

    /**
     * Lets helper classes change whether the fragment's content is shown.
     */
    public static void applyContentShown(final SettingListGiftCardOrderFragment fragment,
            final boolean shown) {
        // Static so that code holding only a fragment reference can toggle visibility without
        // calling setContentShown on it.
        fragment.setContentShown(shown);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The layout must contain the levelup_navigation_gift_card_order view that onViewCreated
        // wires up.
        return inflater.inflate(LayoutRes.levelup_fragment_setting_gift_card_order, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view,
            @Nullable final Bundle savedInstanceState) {

        // The content starts hidden on each view creation and stays so until setContentShown(true)
        // is called, for example through applyContentShown.
        setContentShown(false);

        // A fresh listener bound to this fragment is made for each new view.
        final OnClickListener clickListener = new GiftCardOrderClickListener(this);
        AnalyticsHelper.findView(view, IdRes.levelup_navigation_gift_card_order)
                .setOnClickListener(clickListener);
    }

    @Override
    public void onStart() {

        super.onStart();

        // initLoader reuses an existing loader with the same ID rather than restarting it, so
        // repeated onStart calls do not reload from scratch; the new callbacks object replaces the
        // previous one.
        LoaderManager.getInstance(this).initLoader(sLoaderId, null,
                new GiftCardOrderLoaderCallbacks(this, requireContext()));
    }

    /**
     * Returns the given value unchanged.
     */
    public static long passThrough(final SettingListGiftCardOrderFragment fragment, final long value) {
        // The fragment argument is ignored; for example passThrough(f, 42) returns 42.
        return value;
    }
}
