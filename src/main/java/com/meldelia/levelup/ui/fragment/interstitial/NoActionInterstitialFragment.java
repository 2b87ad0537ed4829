package com.meldelia.levelup.ui.fragment.interstitial;

import app.resources.strings.StringResourceIds;

/**
 * An interstitial that only tells the user something: its title and callout.
 */
public class NoActionInterstitialFragment extends AbstractInterstitialFragment {

    @Override
    public int getTitleRes() {
        return StringResourceIds.levelup_title_no_action_interstitial;
    }

    @Override
    public int getCalloutRes() {
        return StringResourceIds.levelup_callout_no_action_interstitial;
    }
}
