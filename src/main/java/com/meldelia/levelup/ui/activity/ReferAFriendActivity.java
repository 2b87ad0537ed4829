/*
 * Shows the refer-a-friend campaign page. On first creation it reads the campaign id from an
 * integer resource and builds a GET request for it. It then adds a LevelUpWorkerFragment that runs
 * the request with a CampaignRefreshCallback, together with the campaign content URI and an "id =
 * ?" selection for that id.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.ui.callback.CampaignRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import network.upload.AbstractRequest;
import network.upload.CacheRetriever;
import network.upload.request.factory.CampaignRequestFactory;
import app.provider.CampaignUris;
import app.resources.strings.IntegerRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.main.core.ui.activity.BaseActivity;

import java.util.Locale;

/**
 * This activity is for showing a campaign (Refer-A-Friend) page.
 */
public class ReferAFriendActivity extends BaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.levelup_activity_refer_a_friend);
        setTitle(StringResourceIds.levelup_title_refer_a_friend);
        // The request runs only on a fresh start, so recreating the activity from saved state does
        // not add a second worker fragment.
        if (savedInstanceState == null) {
            final Context applicationContext = getApplicationContext();
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final int campaignId = applicationContext.getResources().getInteger(IntegerRes.levelup_refer_a_friend_campaign_id);
            final AbstractRequest getCampaignReq = new CampaignRequestFactory(applicationContext,
                    new CacheRetriever()).createRequest(campaignId);
            // Selection args are strings, so a campaign id of 42 gives the selection "id = ?" with
            // the argument "42".
            LevelUpWorkerFragment.addFragment(
                    fragmentManager,
                    getCampaignReq,
                    new CampaignRefreshCallback(getCampaignReq, CampaignRefreshCallback.class.getName()),
                    CampaignUris.getContentUri(applicationContext),
                    String.format(Locale.US, "%s = ?", "id"),
                    new String[]{ Integer.toString(campaignId) });

        }
    }
}
