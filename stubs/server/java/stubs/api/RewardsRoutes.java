package stubs.api;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The rewards and loyalty state of the API stand-in: campaigns (kept with the account's, and
 * answered with the share links made for the user who asks). State is kept in memory.
 */
public final class RewardsRoutes {

    private static final Map<ApiServer, RewardsRoutes> STATES =
            Collections.synchronizedMap(new WeakHashMap<>());

    /** The server whose lock guards this state (its handlers run holding it). */
    private final ApiServer api;

    private RewardsRoutes(final ApiServer api) {
        this.api = api;
    }

    /**
     * @return the rewards state of the server, where tests put their data.
     */
    public static RewardsRoutes of(final ApiServer api) {
        return STATES.get(api);
    }

    /**
     * Adds a campaign.
     *
     * @param id its id.
     * @param name its name.
     * @param offerHtml what it offers, as HTML.
     * @param valueCents the value it gives, in cents.
     */
    public void addCampaign(final long id, final String name, final String offerHtml,
                            final long valueCents) {
        final JsonObject campaign = new JsonObject();
        campaign.addProperty("id", id);
        campaign.addProperty("name", name);
        campaign.addProperty("offer_html", offerHtml);
        campaign.addProperty("confirmation_html", "You got " + name + ".");
        campaign.addProperty("value_amount", valueCents);
        campaign.addProperty("shareable", true);
        campaign.addProperty("applies_to_all_merchants", true);
        campaign.addProperty("type", "referral");
        synchronized (api) {
            AccountRoutes.CAMPAIGNS.put(id, campaign);
        }
    }

    static void add(final ApiServer api) {
        STATES.put(api, new RewardsRoutes(api));
    }

    /** The campaign with the share links and messages of this user. */
    static JsonObject shared(final JsonObject campaign, final JsonObject user) {
        final JsonObject answer = campaign.deepCopy();
        final String link = "https://share.example.com/c/" + campaign.get("id").getAsLong()
                + "?ref=" + user.get("id").getAsLong();
        final String offer = ApiServer.text(campaign, "name");
        answer.addProperty("share_url_email", link + "&via=email");
        answer.addProperty("share_url_facebook", link + "&via=facebook");
        answer.addProperty("share_url_twitter", link + "&via=twitter");
        answer.addProperty("message_for_email_subject", offer + " from " + ApiServer.text(user, "first_name"));
        answer.addProperty("message_for_email_body", "Join me and get " + offer + ": " + link + "&via=email");
        answer.addProperty("message_for_facebook", "Join me and get " + offer + ".");
        answer.addProperty("message_for_twitter", "Join me and get " + offer + ".");
        return answer;
    }
}
