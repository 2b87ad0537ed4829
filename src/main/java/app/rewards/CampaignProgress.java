/*
 * Pairs a UserState with a CampaignV15 and does its work once, at construction. It parses the
 * campaign's step JSON into steps and copies the current cycle's percent complete, so later
 * changes to the user state are not reflected here.
 */
package app.rewards;

import com.meldelia.levelup.core.model.CampaignV15;
import com.meldelia.levelup.core.model.UserState;

import org.json.JSONArray;
import org.json.JSONException;

public final class CampaignProgress {
    public final CampaignV15 campaign;
    public final double percentComplete;
    public JSONArray steps;
    public final UserState userState;

    public CampaignProgress(UserState userState, CampaignV15 campaign) {
        this.userState = userState;
        this.campaign = campaign;
        String stepsJson = this.campaign.getSteps();
        // Null or unparseable step text both give an empty array, so steps starts non-null.
        try {
            if (stepsJson != null) {
                this.steps = new JSONArray(stepsJson);
            } else {
                this.steps = new JSONArray();
            }
        } catch (JSONException unused) {
            this.steps = new JSONArray();
        }
        this.percentComplete = this.userState.getCurrentCyclePercentComplete();
    }
}
