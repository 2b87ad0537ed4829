package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import com.facebook.login.LoginManager;

import app.common.android.shared.helper.util.AnalyticsHelper;
import app.main.core.ui.R;
import app.main.core.ui.activity.BaseActivity;

public class LoggedOutLandingActivity extends BaseActivity {

    /**
     * Preference key recording whether the onboarding tutorial has been shown before.
     */
    public static final String ONBOARDING_TUTORIAL_KEY =
            LoggedOutLandingActivity.class.getName() + ".onboarding_tutorial";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final boolean onboardingTutorialEnabled = getResources().getBoolean(
                R.bool.levelup_is_onboarding_tutorial_enabled);
        // Defaults to false, so the tutorial opens until it is recorded as seen, which happens
        // when it is opened here.
        final boolean isTutorialStatusSeen =
                AnalyticsHelper.getBooleanPreference(this, LoggedOutLandingActivity.ONBOARDING_TUTORIAL_KEY, false);
        if (onboardingTutorialEnabled && !isTutorialStatusSeen) {
            startActivity(AnalyticsHelper.createIntent(this,
                    getString(R.string.levelup_activity_onboarding_tutorial)));
            AnalyticsHelper.putBoolean(this, LoggedOutLandingActivity.ONBOARDING_TUTORIAL_KEY, true);
        }

        // Any previous Facebook session is cleared only when Facebook login is enabled by
        // resource.
        if (getResources().getBoolean(R.bool.levelup_is_facebook_login_enabled)) {
            // Log out of any existing Facebook session.
            LoginManager.getInstance().logOut();
        }
        setContentView(R.layout.levelup_activity_logged_out_landing);
        setTitle(R.string.levelup_title_logged_out_landing);
    }

    @Override
    public void setProgressShown(final boolean show, final boolean animate) {
        // Progress is always hidden, whatever the arguments.
        super.setProgressShown(false, false);
    }

}
