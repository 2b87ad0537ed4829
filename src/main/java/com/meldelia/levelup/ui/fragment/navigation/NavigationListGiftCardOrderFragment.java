/*
 * Shows the gift card order navigation item. The view starts with its content hidden and gets a
 * GiftCardOrderNavClickListener, and onStart initializes a loader whose callbacks are a
 * GiftCardOrderListSelectionListener. updateContentState is a static entry point to
 * setContentShown for code outside the fragment.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.ui.fragment.AbstractContentFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.ui.navigation.listeners.GiftCardOrderListSelectionListener;
import app.ui.navigation.listeners.GiftCardOrderNavClickListener;
import app.util.IdGenerator;

/**
 * Fragment to handle the navigation item for gift card orders.
 */
@Deprecated
public class NavigationListGiftCardOrderFragment extends AbstractContentFragment {

    /**
     * The loader ID.
     */
    public static final int loaderId = IdGenerator.nextId();

    /**
     * @return the given value unchanged.
     */
    public static long identityLong(final NavigationListGiftCardOrderFragment fragment,
            final long value) {
        // Returns value as given; the fragment argument is not used.
        return value;
    }

    /**
     * Update the content state.
     *
     * @param showContent Whether to show the content or the progress bar.
     */
    public static void updateContentState(final NavigationListGiftCardOrderFragment fragment,
            final boolean showContent) {
        fragment.setContentShown(showContent);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_navigation_gift_card_order, container,
                false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every onStart, and initLoader reuses the loader with this ID if it already
        // exists rather than creating a new one.
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(loaderId, null,
                new GiftCardOrderListSelectionListener(this, requireContext()));
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Content is hidden first, until something calls updateContentState(fragment, true).
        setContentShown(false);

        AnalyticsHelper.requireViewById(view, IdRes.levelup_fragment_content)
        .setOnClickListener(new GiftCardOrderNavClickListener(this));
    }
}
