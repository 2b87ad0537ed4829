/*
 * Shows a success screen whose body text includes a credit amount and the app name, with a close
 * action in the options menu. A caller puts the amount into the launching intent through
 * putCreditAmount. onCreate copies that extra into the arguments of a fragment, and adds the
 * fragment only when none exists yet under its class-name tag. The fragment takes the amount in
 * setArguments and fills its views in onViewCreated through a per-id view cache, which
 * onDestroyView empties. Choosing close ends the activity with RESULT_OK.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.resources.strings.R;
import app.sdk.lib.ui.base.LevelUpActivity;
import d.m.a.s.a.SupportClickListener;

import java.util.HashMap;

/**
 * Display the "Assimilation has occurred" message.
 */
public class AssimilationSuccessActivity extends LevelUpActivity {

    /**
     * Utility for passing the {@link String} credit amount to this activity.
     */
    public static final class AssimilationSuccessIntentUtils {

        /**
         * @param intent the intent to add the extra to
         * @param amount the credit amount
         */
        public static void putCreditAmount(final Intent intent, final String amount) {
            // The key has to match the one onCreate reads back. Under any other key the fragment
            // would receive a null amount.
            intent.putExtra("credit_amount", amount);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levelup_activity_assimilation_success);
        setTitle(R.string.levelup_assimilation_success_title);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // Up navigation is switched off, so the close item in the options menu is the exit
            // this screen offers.
            ab.setDisplayHomeAsUpEnabled(false);
        }

        final Fragment assimilationFragment = getSupportFragmentManager()
                .findFragmentByTag(AssimilationSuccessFragment.class.getName());
        // The fragment manager restores the earlier fragment when the activity is recreated.
        // Looking it up by tag first keeps a second copy from being added on top of it.
        if (null == assimilationFragment) {
            final AssimilationSuccessFragment f = new AssimilationSuccessFragment();
            final Bundle arguments = new Bundle();
            // If the extra is missing, null is stored under the key, and the fragment's amount
            // field becomes null.
            arguments.putString("credit_amount", getIntent().getStringExtra("credit_amount"));
            f.setArguments(arguments);

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction
                    .add(R.id.assimilation_fragment_container, f,
                            AssimilationSuccessFragment.class.getName());
            transaction.commit();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.levelup_assimilation_success_close, menu);
        // The close drawable is loaded and tinted here. SRC_IN keeps the icon's alpha shape and
        // replaces its colours with the given colour.
        final Drawable closeIcon = ContextCompat.getDrawable(this, R.drawable.levelup_ic_x);
        if (closeIcon != null) {
            closeIcon.setColorFilter(ContextCompat.getColor(this, R.color.levelup_ic_x_color),
                    PorterDuff.Mode.SRC_IN);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The null check guards against a missing item. Every other item, including home, is
        // reported as not handled.
        if (null != item && item.getItemId() == R.id.action_close) {
            // RESULT_OK is delivered to a caller that started this screen for a result, and tells
            // it the user closed the screen through the close item.
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return false;
    }

    /**
     * A {@link Fragment} that displays the "assimilation has occurred" message.
     */
    public static class AssimilationSuccessFragment extends Fragment {

        public String mCreditAmount;

        /**
         * Views already looked up by id, keyed by that id.
         */
        public HashMap<Integer, View> mViewCache;

        /**
         * @return an inflated and ready {@link View} to attach to the parent.
         */
        @Override
        public View onCreateView(final LayoutInflater inflater,
                                 final ViewGroup container, final Bundle savedInstanceState) {
            // The layout is inflated with attachToRoot false because the fragment manager attaches
            // the returned view to the container itself.
            return LayoutInflater
                    .from(getContext()).inflate(R.layout.levelup_fragment_assimilation_success, container, false);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // The cached views belong to the hierarchy that was just destroyed. Clearing the cache
            // makes the next view hierarchy be looked up fresh instead of handing back stale
            // views.
            clearFindViewByIdCache();
        }

        @Override
        public void onViewCreated(final View view,
                                  final Bundle savedInstanceState) {

            ((Button) findCachedViewById(R.id.levelup_assimilation_success_support))
                    .setOnClickListener(new SupportClickListener(this));


            // By the time onViewCreated runs, getView returns the inflated layout, so the cached
            // lookup can find the body text view.
            final TextView b = (TextView) findCachedViewById(R.id.levelup_assimilation_success_body);
            // The format string receives the credit amount as its first argument and the app name
            // as its second.
            b.setText(getString(R.string.levelup_assimilation_success_body_format,
                    mCreditAmount,
                    getResources().getString(R.string.app_name)));

        }

        @Override
        public void setArguments(final Bundle args) {
            // A null bundle leaves the amount null, and so does a bundle that has no
            // "credit_amount" entry.
            mCreditAmount = (args != null) ? args.getString("credit_amount") : null;
        }

        /**
         * Looks up a view of this fragment by id, caching the result.
         *
         * @param id the view id.
         * @return the view, or null if this fragment has no view.
         */
        public View findCachedViewById(final int id) {
            // The map is created on the first lookup, so it does not exist until a view is
            // actually requested.
            if (mViewCache == null) {
                mViewCache = new HashMap<>();
            }
            View view = mViewCache.get(id);
            // A miss triggers findViewById, and the result is stored so later calls with the same
            // id skip the tree search.
            if (view == null) {
                final View root = getView();
                // Before onCreateView, or after the view is destroyed, the method returns null
                // without caching anything. A later call made once the view exists still performs
                // a real lookup.
                if (root == null) {
                    return null;
                }
                view = root.findViewById(id);
                mViewCache.put(id, view);
            }
            return view;
        }

        /**
         * Forgets all cached views.
         */
        public void clearFindViewByIdCache() {
            // The map is emptied but kept, so findCachedViewById can reuse the same instance
            // afterwards.
            final HashMap<Integer, View> cache = mViewCache;
            if (cache != null) {
                cache.clear();
            }
        }
    }

}
