/*
 * Shows the payment method navigation item: tapping it opens the payment method detail activity.
 * Any progress view is hidden at once, since the fragment loads no data.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.ui.fragment.AbstractContentFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

/**
 * Fragment to handle navigation item for payment method.
 */
@Deprecated
public final class NavigationListPaymentMethodFragment extends AbstractContentFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_navigation_payment_method, container,
                false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The listener sits on the root view, so the whole item is clickable.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity(AnalyticsHelper.createActionIntent(requireContext(),
                        StringResourceIds.levelup_activity_payment_method_detail));
            }
        });

        // The layout may have no progress view, so a null result is skipped; setContentShown is
        // not used here.
        View progressBar = view.findViewById(android.R.id.progress);
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
