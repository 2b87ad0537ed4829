/*
 * Inflates a fixed visit-based loyalty steps layout and adds no behaviour beyond that.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.ui.fragment.AbstractContentFragment;

import app.resources.strings.LayoutRes;

/**
 * Provides visit-based loyalty steps information.
 */
@Deprecated
public final class VisitBasedLoyaltyStepsFragment extends AbstractContentFragment {

    /**
     * @return layout for this fragment.
     */
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        // The container supplies only layout parameters; attachToRoot false leaves attaching to
        // the fragment framework.
        return inflater.inflate(
                LayoutRes.levelup_fragment_visit_based_loyalty_steps, container, false);
    }
}
