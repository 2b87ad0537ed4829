package stubs.api;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The rewards and loyalty endpoints of the API stand-in: campaigns (and the referral campaign's
 * share links, made for the user who asks). State is kept per server, in memory.
 */
public final class RewardsRoutes {

    private static final Map<ApiServer, RewardsRoutes> STATES =
            Collections.synchronizedMap(new WeakHashMap<>());

    /** Campaigns by id. */
    private final Map<Long, JsonObject> campaigns = new LinkedHashMap<>();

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
            campaigns.put(id, campaign);
        }
    }

    static void add(final ApiServer api) {
        final RewardsRoutes state = new RewardsRoutes(api);
        STATES.put(api, state);
        api.route("GET", "v15/campaigns/(\\d+)", false, (request, match) -> {
            final JsonObject campaign = state.campaigns.get(Long.parseLong(match.group(1)));
            if (campaign == null) {
                return ApiServer.Response.error(404, "campaign", "id", "No campaign has this id.");
            }
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            return ApiServer.Response.ok(ApiServer.wrap("campaign", state.shared(campaign, user)));
        });
    }

    /** The campaign with the share links and messages of this user. */
    private JsonObject shared(final JsonObject campaign, final JsonObject user) {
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
