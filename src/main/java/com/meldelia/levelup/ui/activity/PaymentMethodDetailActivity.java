/*
 * Shows one payment method's details in a secure activity. A boolean resource chooses between a
 * multi-card picker fragment and a single-detail fragment. The fragment is added only on first
 * creation, because after recreation the fragment manager restores the one already there. Locking
 * hides the content container, which is found through a lazy view cache keyed by id.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.ui.fragment.PaymentMethodDetailFragment;
import com.meldelia.levelup.ui.fragment.PaymentMethodMultiCardFragment;

import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

import java.util.HashMap;

/** Displays the details about a payment method. */
public class PaymentMethodDetailActivity extends AbstractSecureLevelUpActivity {

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.levelup_activity_payment_method_detail);

        setTitle(StringResourceIds.levelup_title_payment_method_detail);

        final FragmentManager fragmentManager = getSupportFragmentManager();

        // Adding the fragment again on recreation would replace the fragment the manager already
        // restored.
        if (null == savedInstanceState) {
            final Fragment fragment = createContentFragment();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(IdRes.levelup_activity_content, fragment, fragment.getClass().getName());
            fragmentTransaction.commit();
        }
    }

    /**
     * Creates the content fragment.
     * 
     * @return the content fragment
     */
    @NonNull
    public Fragment createContentFragment() {
        // With levelup_enable_multi_credit_card_picker true this returns a
        // PaymentMethodMultiCardFragment; with it false, a PaymentMethodDetailFragment.
        return (getResources().getBoolean(BoolRes.levelup_enable_multi_credit_card_picker))
                ? new PaymentMethodMultiCardFragment() : new PaymentMethodDetailFragment();
    }

    @Override
    public void setLocked(final boolean locked) {
        // INVISIBLE hides the content but keeps its layout space, so the screen does not reflow
        // when it is unlocked.
        final int visibility = locked ? View.INVISIBLE : View.VISIBLE;
        final FrameLayout content = (FrameLayout) this.getCachedView(IdRes.levelup_activity_content);

        content.setVisibility(visibility);
    }

    /** Views already looked up, keyed by their id. */
    public HashMap viewCache;

    /**
     * Fills the map the first time it is used. A hit returns the stored view; a miss calls
     * findViewById and stores the result.
     */
    public View getCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // The int id is boxed to an Integer key. A stored null reads the same as a miss, so an id
        // with no view is searched again on every call.
        View cachedView = (View) viewCache.get(resId);
        if (cachedView == null) {
            cachedView = findViewById(resId);
            viewCache.put(resId, cachedView);
        }

        return cachedView;
    }

}
