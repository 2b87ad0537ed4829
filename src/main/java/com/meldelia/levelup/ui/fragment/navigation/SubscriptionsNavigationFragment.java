/*
 * Shows the subscriptions navigation item when the subscriptions flag resource is true, and hides
 * the whole view otherwise. When it is shown, the content TextView is looked up through a small
 * ID-to-view map and given a SubscriptionsNavClickListener. The map is emptied in onDestroyView,
 * so no view from a destroyed hierarchy is returned later.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.fragment.AbstractContentFragment;

import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.ui.navigation.listeners.SubscriptionsNavClickListener;

import java.util.HashMap;

/**
 * The {@link AbstractContentFragment} that displays the Subscriptions navigation element.
 */
public final class SubscriptionsNavigationFragment extends AbstractContentFragment {

    /**
     * Raw map from view ID to found view, created lazily by findCachedView.
     */
    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_navigation_subscriptions, container,
                false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getResources().getBoolean(BoolRes.levelup_enable_subscriptions)) {

            TextView text1 = (TextView) findCachedView(IdRes.levelup_fragment_content);

            text1.setOnClickListener(new SubscriptionsNavClickListener(this));

        } else {
            view.setVisibility(View.GONE);
        }
    }

    public View findCachedView(final int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // Whatever findViewById returns is cached, including null, so a missing ID is searched
        // again on the next call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                // Before the fragment has a view, returns null without caching anything.
                return null;
            }

            view = view2.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
