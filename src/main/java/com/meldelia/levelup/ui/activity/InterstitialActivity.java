/*
 * Shows one interstitial, built from the Interstitial parcelable and the order UUID carried by the
 * launching intent. InterstitialFactory builds the fragment, which is added to the content
 * container only on first creation, and button1 gets a CloseClickListener. scrollToOffset scrolls
 * the interstitial container to an offset measured in screen coordinates after a delay. finish
 * plays a slide-down exit animation.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.ui.fragment.interstitial.AbstractInterstitialFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.AnimRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.sdk.lib.ui.base.CloseClickListener;
import app.sdk.lib.ui.base.LevelUpActivity;
import app.ui.widget.MissingViewException;
import app.ui.interstitial.listeners.InterstitialFactory;

public class InterstitialActivity extends LevelUpActivity {

    /**
     * Both extra keys are derived from this class and a short name, so callers must use these
     * constants when filling the intent.
     */
    public static final String interstitialKey = AnalyticsHelper.getExtraKey(InterstitialActivity.class,
            "interstitial");
    public static final String orderUuidKey = AnalyticsHelper.getExtraKey(InterstitialActivity.class,
            "orderUuid");

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.levelup_activity_interstitial);

        // button1 must exist in the layout, because findViewById returning null would make this
        // call throw NullPointerException.
        findViewById(android.R.id.button1).setOnClickListener(new CloseClickListener(this));

        // Only on first creation; after recreation the fragment manager restores the fragment that
        // was already added, so adding again would duplicate it.
        if (savedInstanceState == null) {
            try {
                final Intent intent = getIntent();
                final Interstitial interstitial = intent.getParcelableExtra(interstitialKey);
                final String orderUuid = intent.getStringExtra(orderUuidKey);
                // The factory may throw the checked java.lang.InstantiationException, which is
                // rethrown as the unchecked Fragment.InstantiationException with the original as
                // its cause.
                final AbstractInterstitialFragment interstitialFragment = InterstitialFactory
                        .create(this, interstitial, orderUuid);

                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                final androidx.fragment.app.FragmentTransaction backStackRecord = (androidx.fragment.app.FragmentTransaction) transaction;
                // 1 is the add operation.
                backStackRecord.add(IdRes.levelup_activity_content,
                        interstitialFragment,
                        interstitialFragment.getClass().getName());
                backStackRecord.commit();
            } catch (final InstantiationException e) {
                throw new Fragment.InstantiationException(e.getMessage(), e);
            }
        }
    }

    public void scrollToOffset(final int offset) {
        final int containerId = IdRes.levelup_interstitial_container;
        final View container = findViewById(containerId);
        if (container == null) {
            throw new MissingViewException(this, containerId);
        }
        // The container must be a ScrollView, or this cast throws ClassCastException.
        final ScrollView scrollView = (ScrollView) container;

        /*
         * This gives us the offset on screen.
         */
        final int[] scrollViewTopOffset = new int[2];
        // Fills the array with the x and y screen coordinates; index 1, the top edge, is taken
        // before the delay.
        scrollView.getLocationOnScreen(scrollViewTopOffset);

        // Scroll after a short delay, relative to the container's position on screen.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Turns a screen offset into a scroll position relative to the container: an
                // offset of 900 with the container's top at 200 scrolls to y = 700. The scroll
                // runs 500 ms after the call.
                scrollView.scrollTo(0, offset - scrollViewTopOffset[1]);
            }
        }, 500);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the transition applies to this close: AnimRes.hold for the
        // entering screen and the slide-down for this one.
        overridePendingTransition(AnimRes.hold, AnimRes.levelup_window_slide_down);
    }
}
