package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The rewards and loyalty endpoints of the API stand-in: the referral campaign's share links,
 * made for the user who asks (campaigns are kept by {@link AccountRoutes}), the loyalty and status
 * campaigns' representations computed from the user's orders, each merchant's
 * loyalty program and the loyalty of a user computed from their orders (item- and
 * visit-based ones count each paid order as an item or a visit), the user's orders
 * (paged, and one by uuid) and the interstitial put after an order. State is kept per server, in
 * memory.
 */
public final class RewardsRoutes {

    /** How many orders a page of the user's orders holds. */
    static final int ORDERS_PAGE_SIZE = 10;

    private static final Map<ApiServer, RewardsRoutes> STATES =
            Collections.synchronizedMap(new WeakHashMap<>());

    /** Loyalty programs by merchant id: {spend cents, earn cents}. */
    private final Map<Long, long[]> programs = new LinkedHashMap<>();

    /** Rewards (JSON as the API gives them), oldest first; each names its user_id and merchant_id. */
    final List<JsonObject> rewards = new ArrayList<>();

    /** Purchasable rewards by id: {name, price cents}. */
    private final Map<Long, Object[]> purchasables = new LinkedHashMap<>();

    /** Orders (JSON as the API gives them), oldest first; each names its user_id. */
    final List<JsonObject> orders = new ArrayList<>();

    /** Interstitials (JSON as the API gives them) by the uuid of the order they follow. */
    private final Map<String, JsonObject> interstitials = new LinkedHashMap<>();

    /** Where receipt photos are put and read: the path of the one-time upload URLs. */
    static final String UPLOADS = "/receipt_images/";

    /** Receipt photos put through their upload URLs, by name. */
    private final Map<String, byte[]> receiptImages = new LinkedHashMap<>();

    /** Receipts sent for missed points (JSON as sent), oldest first; each names its user_id. */
    private final List<JsonObject> receiptScans = new ArrayList<>();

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
        synchronized (api) {
            final JsonObject campaign = AccountRoutes.addCampaign(id, name, valueCents);
            campaign.addProperty("offer_html", offerHtml);
            campaign.addProperty("confirmation_html", "You got " + name + ".");
            campaign.addProperty("shareable", true);
            campaign.addProperty("applies_to_all_merchants", true);
            campaign.addProperty("type", "referral");
        }
    }

    /**
     * Adds a spend-based loyalty campaign: spending {@code spendCents} (at any merchant) earns
     * {@code earnCents}.
     */
    public void addLoyaltyCampaign(final long id, final long spendCents, final long earnCents) {
        synchronized (api) {
            final JsonObject campaign = AccountRoutes.addCampaign(id, "Loyalty", earnCents);
            campaign.addProperty("loyalty_spend_amount", spendCents);
            campaign.addProperty("loyalty_earn_amount", earnCents);
        }
    }

    /**
     * Adds a spend-based status campaign: its levels by name, each reached by spending its amount
     * in all; the first level is the baseline, which every user has.
     */
    public void addStatusCampaign(final long id, final String[] levels, final long[] spendCents) {
        synchronized (api) {
            final JsonObject campaign = AccountRoutes.addCampaign(id, "Status", 0);
            final JsonArray goals = new JsonArray();
            for (int i = 0; i < levels.length; i++) {
                final JsonObject goal = new JsonObject();
                goal.addProperty("id", id * 100 + i);
                goal.addProperty("concept_article", "a");
                goal.addProperty("concept_modifier", levels[i]);
                goal.addProperty("concept_type", "member");
                goal.addProperty("description", levels[i] + " members");
                goal.addProperty("color", "#336699");
                goal.addProperty("required_spend_amount", spendCents[i]);
                goals.add(goal);
            }
            campaign.add("status_goals", goals);
        }
    }

    /**
     * Adds an item-based loyalty campaign: every {@code requiredItems} items bought earn
     * {@code rewardTitle}. Each paid order counts as one item (the stand-in's orders name no
     * line items).
     */
    public void addItemLoyaltyCampaign(final long id, final int requiredItems,
                                       final String singular, final String plural,
                                       final String rewardTitle) {
        synchronized (api) {
            final JsonObject campaign = AccountRoutes.addCampaign(id, rewardTitle, 0);
            campaign.addProperty("required_item_count", requiredItems);
            campaign.addProperty("required_item_singular", singular);
            campaign.addProperty("required_item_plural", plural);
            campaign.addProperty("reward_title", rewardTitle);
        }
    }

    /**
     * Adds a visit-based status campaign: its levels by name, each reached after its number of
     * visits (paid orders) in all; the first level is the baseline, which every user has.
     */
    public void addVisitStatusCampaign(final long id, final String[] levels, final int[] visits) {
        synchronized (api) {
            final JsonObject campaign = AccountRoutes.addCampaign(id, "Status", 0);
            final JsonArray goals = new JsonArray();
            for (int i = 0; i < levels.length; i++) {
                final JsonObject goal = new JsonObject();
                goal.addProperty("id", id * 100 + i);
                goal.addProperty("concept_article", "a");
                goal.addProperty("concept_modifier", levels[i]);
                goal.addProperty("concept_type", "member");
                goal.addProperty("description", levels[i] + " members");
                goal.addProperty("color", "#336699");
                goal.addProperty("required_visit_count", visits[i]);
                goals.add(goal);
            }
            campaign.add("visit_goals", goals);
        }
    }

    /**
     * Adds a visit-based loyalty campaign: the visit numbers of a cycle that earn a reward, with
     * each reward's description; the last one ends the cycle. Each paid order is a visit.
     */
    public void addVisitLoyaltyCampaign(final long id, final int[] visitNumbers,
                                        final String[] rewardDescriptions) {
        synchronized (api) {
            final JsonObject campaign = AccountRoutes.addCampaign(id, "Visits", 0);
            campaign.addProperty("campaign_type", "visit_based_loyalty");
            campaign.addProperty("offer_html", "Earn rewards as you visit.");
            campaign.addProperty("confirmation_html", "Your visits now count.");
            final JsonArray steps = new JsonArray();
            for (int i = 0; i < visitNumbers.length; i++) {
                final JsonObject step = new JsonObject();
                step.addProperty("visit_number", visitNumbers[i]);
                step.addProperty("reward_description", rewardDescriptions[i]);
                steps.add(step);
            }
            campaign.add("steps", steps);
        }
    }

    /**
     * The user's state in a visit-based loyalty campaign, from their visits (paid orders): the
     * visit that ends a cycle shows it complete until the next visit starts a new one.
     */
    private JsonObject userState(final JsonObject campaign, final long userId) {
        int visits = 0;
        for (final JsonObject order : orders) {
            if (order.get("user_id").getAsLong() == userId) {
                visits++;
            }
        }
        final JsonArray steps = campaign.getAsJsonArray("steps");
        final int cycle = steps.get(steps.size() - 1).getAsJsonObject().get("visit_number").getAsInt();
        final int current = visits > 0 && visits % cycle == 0 ? cycle : visits % cycle;
        int next = steps.get(0).getAsJsonObject().get("visit_number").getAsInt();
        for (final com.google.gson.JsonElement step : steps) {
            final int number = step.getAsJsonObject().get("visit_number").getAsInt();
            if (number > current) {
                next = number;
                break;
            }
        }
        final JsonObject state = new JsonObject();
        state.add("campaign_id", campaign.get("id"));
        state.addProperty("current_cycle_percent_complete", (double) current / cycle);
        state.addProperty("current_cycle_visit_number", current);
        state.addProperty("num_qualified_visits", visits);
        state.addProperty("num_visits_from_next_reward", next > current ? next - current : cycle - current + next);
        state.addProperty("visit_number_of_next_reward", next);
        return state;
    }

    /**
     * A campaign's representation as the user sees it, computed from all their orders; null if
     * the campaign has none of this type.
     */
    private JsonObject representation(final JsonObject campaign, final String type,
                                      final long userId) {
        long volume = 0;
        int visits = 0;
        for (final JsonObject order : orders) {
            if (order.get("user_id").getAsLong() == userId) {
                volume += order.get("spend_amount").getAsLong();
                visits++;
            }
        }
        final JsonObject answer = new JsonObject();
        if ("item_based_loyalty_v1".equals(type) && campaign.has("required_item_count")) {
            final int required = campaign.get("required_item_count").getAsInt();
            answer.addProperty("progress_item_count", visits % required);
            answer.add("required_item_count", campaign.get("required_item_count"));
            answer.add("required_item_singular", campaign.get("required_item_singular"));
            answer.add("required_item_plural", campaign.get("required_item_plural"));
            answer.add("reward_title", campaign.get("reward_title"));
            return answer;
        }
        if ("visit_based_status_v1".equals(type) && campaign.has("visit_goals")) {
            final JsonArray goals = new JsonArray();
            for (final com.google.gson.JsonElement element : campaign.getAsJsonArray("visit_goals")) {
                final JsonObject goal = element.getAsJsonObject().deepCopy();
                goal.addProperty("accomplished",
                        visits >= goal.get("required_visit_count").getAsInt());
                if (!answer.has("baseline_goal")) {
                    answer.add("baseline_goal", goal);
                } else {
                    goals.add(goal);
                }
            }
            answer.addProperty("progress_visit_count", visits);
            answer.add("visit_based_goals", goals);
            return answer;
        }
        if ("spend_based_loyalty_v1".equals(type) && campaign.has("loyalty_spend_amount")) {
            final long spend = campaign.get("loyalty_spend_amount").getAsLong();
            answer.addProperty("earn_amount", campaign.get("loyalty_earn_amount").getAsLong());
            answer.addProperty("progress_amount", volume % spend);
            answer.addProperty("required_spend_amount", spend);
            return answer;
        }
        if ("spend_based_status_v1".equals(type) && campaign.has("status_goals")) {
            final JsonArray goals = new JsonArray();
            for (final com.google.gson.JsonElement element : campaign.getAsJsonArray("status_goals")) {
                final JsonObject goal = element.getAsJsonObject().deepCopy();
                goal.addProperty("accomplished",
                        volume >= goal.get("required_spend_amount").getAsLong());
                if (goals.size() == 0 && !answer.has("baseline_goal")) {
                    answer.add("baseline_goal", goal);
                } else {
                    goals.add(goal);
                }
            }
            answer.addProperty("progress_amount", volume);
            answer.add("spend_based_goals", goals);
            return answer;
        }
        return null;
    }

    /**
     * Makes a merchant one of the app's merchants, with a loyalty program: spending
     * {@code spendCents} earns {@code earnCents} of credit.
     */
    public void addMerchant(final long merchantId, final long spendCents, final long earnCents) {
        synchronized (api) {
            programs.put(merchantId, new long[]{spendCents, earnCents});
            final JsonArray ids = api.apps.get(1L).getAsJsonArray("merchant_ids");
            ids.add(merchantId);
        }
    }

    /** Sets a custom attribute of the app's constants (such as {@code loyalty_campaign_id}). */
    public void setAppAttribute(final String key, final String value) {
        synchronized (api) {
            api.apps.get(1L).getAsJsonObject("custom_attributes").addProperty(key, value);
        }
    }

    /**
     * Gives a user a reward at a merchant, as a campaign would.
     *
     * @return the reward's id.
     */
    public String addReward(final String email, final long merchantId, final String title,
                            final boolean transferable, final boolean pausable) {
        synchronized (api) {
            final JsonObject reward = new JsonObject();
            final String id = java.util.UUID.randomUUID().toString().replace("-", "");
            reward.addProperty("id", id);
            reward.addProperty("user_id", api.users.get(email).get("id").getAsLong());
            reward.addProperty("merchant_id", merchantId);
            reward.addProperty("title", title);
            reward.addProperty("description", title + " at Merchant " + merchantId);
            reward.addProperty("transferable", transferable);
            reward.addProperty("pausable", pausable);
            reward.addProperty("paused", false);
            reward.addProperty("created_at", ApiServer.date(java.time.Instant.now()));
            rewards.add(reward);
            return id;
        }
    }

    /** Puts a reward in the rewards store, at a price. */
    public void addPurchasableReward(final long id, final String name, final long priceCents) {
        synchronized (api) {
            purchasables.put(id, new Object[]{name, priceCents});
        }
    }

    /** The user's reward with this id, or null. */
    private JsonObject reward(final long userId, final String id) {
        for (final JsonObject reward : rewards) {
            if (reward.get("id").getAsString().equals(id)
                    && reward.get("user_id").getAsLong() == userId) {
                return reward;
            }
        }
        return null;
    }

    /**
     * @return the user's reward with this id as it stands now (paused, transferred), or null.
     */
    public JsonObject rewardOf(final String email, final String id) {
        synchronized (api) {
            return reward(api.users.get(email).get("id").getAsLong(), id);
        }
    }

    /**
     * @return the receipts the user sent for missed points, oldest first (JSON as sent, with
     * the photo's size in {@code image_bytes}).
     */
    public List<JsonObject> receiptScansOf(final String email) {
        synchronized (api) {
            final long userId = api.users.get(email).get("id").getAsLong();
            final List<JsonObject> mine = new ArrayList<>();
            for (final JsonObject scan : receiptScans) {
                if (scan.get("user_id").getAsLong() == userId) {
                    mine.add(scan);
                }
            }
            return mine;
        }
    }

    /**
     * Records an order a user paid at a merchant, as the merchant's register would.
     *
     * @return the order's uuid.
     */
    public String addOrder(final String email, final long merchantId, final long totalCents) {
        synchronized (api) {
            final JsonObject order = new JsonObject();
            final String uuid = java.util.UUID.randomUUID().toString().replace("-", "");
            order.addProperty("uuid", uuid);
            order.addProperty("user_id", api.users.get(email).get("id").getAsLong());
            order.addProperty("merchant_id", merchantId);
            order.addProperty("merchant_name", "Merchant " + merchantId);
            order.addProperty("spend_amount", totalCents);
            order.addProperty("total_amount", totalCents);
            order.addProperty("requested_total_amount", totalCents);
            order.addProperty("requested_spend_amount", totalCents);
            // No credit is applied here: the card is charged the whole total.
            order.addProperty("credit_applied_amount", 0);
            order.addProperty("balance_amount", totalCents);
            order.addProperty("display_balance_amount", totalCents);
            order.addProperty("location_name", "Merchant " + merchantId + " Main Street");
            order.addProperty("created_at", ApiServer.date(java.time.Instant.now()));
            orders.add(order);
            return uuid;
        }
    }

    /**
     * Puts an interstitial after an order, as a campaign would: its type ("feedback", "url", ...),
     * the callout that invites the user in, and its action (such as a feedback's question_text or
     * a link's url).
     */
    public void addInterstitial(final String orderUuid, final String type,
                                final String calloutText, final JsonObject action) {
        synchronized (api) {
            final JsonObject interstitial = new JsonObject();
            interstitial.addProperty("type", type);
            interstitial.addProperty("callout_text", calloutText);
            interstitial.add("action", action);
            interstitials.put(orderUuid, interstitial);
        }
    }

    /** @return the gift card value orders a user bought, oldest first, as they were sent. */
    public List<JsonObject> giftCardOrdersOf(final String email) {
        synchronized (api) {
            final List<JsonObject> mine = new ArrayList<>();
            for (final JsonObject order : orders) {
                if (order.has("gift_card_value_order") && order.get("user_id").getAsLong()
                        == api.users.get(email).get("id").getAsLong()) {
                    mine.add(order.getAsJsonObject("gift_card_value_order"));
                }
            }
            return mine;
        }
    }

    /** The user's loyalty at a merchant, computed from their orders there and its program. */
    JsonObject loyalty(final long userId, final long merchantId) {
        final long[] program = programs.get(merchantId);
        long volume = 0;
        int count = 0;
        for (final JsonObject order : orders) {
            if (order.get("user_id").getAsLong() == userId && order.has("merchant_id")
                    && order.get("merchant_id").getAsLong() == merchantId) {
                volume += order.get("spend_amount").getAsLong();
                count++;
            }
        }
        final JsonObject loyalty = new JsonObject();
        loyalty.addProperty("merchant_id", merchantId);
        loyalty.addProperty("loyalty_enabled", program != null);
        loyalty.addProperty("orders_count", count);
        loyalty.addProperty("total_volume_amount", volume);
        if (program != null) {
            final long toward = volume % program[0];
            loyalty.addProperty("merchant_spend_amount", program[0]);
            loyalty.addProperty("merchant_earn_amount", program[1]);
            loyalty.addProperty("spend_remaining_amount", program[0] - toward);
            loyalty.addProperty("progress_percentage", (int) (toward * 100 / program[0]));
            loyalty.addProperty("potential_credit_amount", program[1] * toward / program[0]);
            loyalty.addProperty("savings_amount", program[1] * (volume / program[0]));
        }
        return loyalty;
    }

    static void add(final ApiServer api) {
        final RewardsRoutes state = new RewardsRoutes(api);
        STATES.put(api, state);
        api.route("GET", "v15/orders", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            final String pageParam = request.param("page");
            final int page = pageParam == null ? 1 : Integer.parseInt(pageParam);
            final List<JsonObject> mine = new ArrayList<>();
            for (final JsonObject order : state.orders) {
                if (order.get("user_id").getAsLong() == user.get("id").getAsLong()) {
                    mine.add(0, order);
                }
            }
            final JsonArray answer = new JsonArray();
            for (int i = (page - 1) * ORDERS_PAGE_SIZE;
                    i < Math.min(mine.size(), page * ORDERS_PAGE_SIZE); i++) {
                answer.add(ApiServer.wrap("order", mine.get(i)));
            }
            final ApiServer.Response response = ApiServer.Response.ok(answer);
            if (page * ORDERS_PAGE_SIZE < mine.size()) {
                response.headers.put("Link", "<http://127.0.0.1:" + ApiServer.PORT
                        + "/v15/orders?page=" + (page + 1) + ">; rel=\"next\"");
            }
            return response;
        });
        api.route("GET", "v15/orders/([0-9a-f-]+)", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            for (final JsonObject order : state.orders) {
                if (order.get("uuid").getAsString().equals(match.group(1))
                        && order.get("user_id").getAsLong() == user.get("id").getAsLong()) {
                    return ApiServer.Response.ok(ApiServer.wrap("order", order));
                }
            }
            return ApiServer.Response.error(404, "order", "uuid", "No order has this uuid.");
        });
        api.route("GET", "v15/orders/([0-9a-f-]+)/interstitial", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            for (final JsonObject order : state.orders) {
                if (order.get("uuid").getAsString().equals(match.group(1))
                        && order.get("user_id").getAsLong() == user.get("id").getAsLong()
                        && state.interstitials.containsKey(match.group(1))) {
                    return ApiServer.Response.ok(ApiServer.wrap("interstitial",
                            state.interstitials.get(match.group(1))));
                }
            }
            return ApiServer.Response.error(404, "interstitial", null, "This order has no interstitial.");
        });
        api.route("GET", "v15/campaigns/(\\d+)/(?:raw_)?(\\w+_v1)", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            final JsonObject campaign = AccountRoutes.CAMPAIGNS.get(Long.parseLong(match.group(1)));
            final JsonObject answer = campaign == null ? null
                    : state.representation(campaign, match.group(2), user.get("id").getAsLong());
            if (answer == null) {
                return ApiServer.Response.error(404, "campaign", "id",
                        "No campaign has this id and representation.");
            }
            return ApiServer.Response.ok(ApiServer.wrap("campaign", answer));
        });
        api.route("GET", "v15/campaigns/(\\d+)/user_state", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            final JsonObject campaign = AccountRoutes.CAMPAIGNS.get(Long.parseLong(match.group(1)));
            if (campaign == null || !campaign.has("steps")) {
                return ApiServer.Response.error(404, "campaign", "id",
                        "No visit-based campaign has this id.");
            }
            return ApiServer.Response.ok(ApiServer.wrap("user_state",
                    state.userState(campaign, user.get("id").getAsLong())));
        });
        api.route("GET", "v15/receipts/upload_url", false, (request, match) -> {
            // A one-time place for a receipt photo: PUT to put_image_url, then named by image_url.
            if (request.user() == null) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            final String name = java.util.UUID.randomUUID().toString().replace("-", "") + ".jpg";
            final String base = "http://127.0.0.1:" + ApiServer.PORT + UPLOADS + name;
            final JsonObject upload = new JsonObject();
            upload.addProperty("image_url", base);
            upload.addProperty("put_image_url", base + "?upload=1");
            state.receiptImages.put(name, null);
            return ApiServer.Response.ok(ApiServer.wrap("receipt_scan_image_upload", upload));
        });
        api.route("PUT", UPLOADS.substring(1) + "([0-9a-f]+\\.jpg)", false, (request, match) -> {
            if (!state.receiptImages.containsKey(match.group(1))
                    || state.receiptImages.get(match.group(1)) != null || request.bytes.length == 0) {
                return ApiServer.Response.error(403, "receipt_scan_image_upload", "put_image_url",
                        "This upload URL is not valid.");
            }
            state.receiptImages.put(match.group(1), request.bytes);
            return new ApiServer.Response(200, "");
        });
        api.route("POST", "v15/receipt_scans", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            final JsonObject scan = request.object("receipt_scan").deepCopy();
            final String image = ApiServer.text(scan, "image_url");
            final byte[] photo = image == null || !image.contains(UPLOADS) ? null
                    : state.receiptImages.get(image.substring(image.indexOf(UPLOADS) + UPLOADS.length()));
            if (photo == null) {
                return ApiServer.Response.error(422, "receipt_scan", "image_url",
                        "The receipt's photo was not uploaded.");
            }
            final String check = ApiServer.text(scan, "check_identifier");
            if (check == null || check.trim().isEmpty()) {
                return ApiServer.Response.error(422, "receipt_scan", "check_identifier",
                        "Check identifier can't be blank.");
            }
            if (!scan.has("subtotal_amount") || scan.get("subtotal_amount").getAsLong() <= 0) {
                return ApiServer.Response.error(422, "receipt_scan", "subtotal_amount",
                        "Subtotal amount must be greater than 0.");
            }
            scan.addProperty("id", state.receiptScans.size() + 1);
            scan.addProperty("user_id", user.get("id").getAsLong());
            scan.addProperty("image_bytes", photo.length);
            state.receiptScans.add(scan);
            return ApiServer.Response.ok(ApiServer.wrap("receipt_scan", scan));
        });
        api.route("POST", "v15/gift_card_value_orders", false, (request, match) -> {
            // Gift card value bought by the user (for someone else, or a preload for themselves),
            // kept with the user's orders; it is paid, not spent at the merchant, so it earns no
            // loyalty.
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            final JsonObject sent = request.object("gift_card_value_order");
            final long value = sent == null || !sent.has("value_amount") ? 0
                    : sent.get("value_amount").getAsLong();
            if (value <= 0) {
                return ApiServer.Response.error(422, "gift_card_value_order", "value_amount",
                        "Value amount must be greater than 0.");
            }
            final boolean forSelf = sent.has("for_self") && sent.get("for_self").getAsBoolean();
            final String email = ApiServer.text(sent, "recipient_email");
            if (!forSelf && (email == null || !email.matches(".+@.+\\..+"))) {
                return ApiServer.Response.error(422, "gift_card_value_order", "recipient_email",
                        "Recipient email is not valid.");
            }
            final long merchantId = sent.has("merchant_id") ? sent.get("merchant_id").getAsLong() : 0;
            final JsonObject order = new JsonObject();
            order.addProperty("uuid", java.util.UUID.randomUUID().toString().replace("-", ""));
            order.addProperty("user_id", user.get("id").getAsLong());
            order.addProperty("merchant_id", merchantId);
            order.addProperty("merchant_name", "Merchant " + merchantId);
            order.addProperty("spend_amount", 0);
            order.addProperty("total_amount", value);
            order.addProperty("requested_total_amount", value);
            order.addProperty("requested_spend_amount", 0);
            order.addProperty("balance_amount", value);
            order.addProperty("display_balance_amount", value);
            order.addProperty("created_at", ApiServer.date(java.time.Instant.now()));
            order.add("gift_card_value_order", sent);
            state.orders.add(order);
            final JsonObject answer = sent.deepCopy();
            answer.addProperty("value_amount", value);
            answer.addProperty("for_self", forSelf);
            return ApiServer.Response.ok(ApiServer.wrap("gift_card_value_order", answer));
        });
        api.route("POST", "v15/reward_transfers", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            final JsonObject transfer = request.object("reward_transfer");
            final JsonObject reward = state.reward(user.get("id").getAsLong(),
                    ApiServer.text(transfer, "reward_id"));
            if (reward == null) {
                return ApiServer.Response.error(404, "reward", "id", "No reward has this id.");
            }
            if (!reward.get("transferable").getAsBoolean()
                    || reward.has("transfer_url")) {
                return ApiServer.Response.error(422, "reward_transfer", "reward_id",
                        "This reward can't be transferred.");
            }
            reward.addProperty("transfer_url", "https://share.example.com/r/"
                    + reward.get("id").getAsString() + "?from=" + user.get("id").getAsLong());
            final JsonObject answer = new JsonObject();
            answer.add("reward_id", reward.get("id"));
            answer.add("transfer_url", reward.get("transfer_url"));
            return ApiServer.Response.ok(ApiServer.wrap("transferred_reward", answer));
        });
        api.route("GET", "v15/users/(\\d+)/purchasable_rewards", false, (request, match) -> {
            // The rewards store: every reward put in it, to the logged-in user only.
            final JsonObject user = request.user();
            if (user == null || user.get("id").getAsLong() != Long.parseLong(match.group(1))) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            final JsonArray list = new JsonArray();
            for (final Map.Entry<Long, Object[]> entry : state.purchasables.entrySet()) {
                final JsonObject reward = new JsonObject();
                reward.addProperty("id", entry.getKey());
                reward.addProperty("name", (String) entry.getValue()[0]);
                reward.addProperty("description", entry.getValue()[0] + " from the rewards store");
                reward.addProperty("price_amount", (Long) entry.getValue()[1]);
                list.add(ApiServer.wrap("purchasable_reward", reward));
            }
            return ApiServer.Response.ok(list);
        });
        api.route("POST", "v15/reward_purchases", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            final JsonObject purchase = request.object("reward_purchase");
            final Object[] purchasable = purchase.has("purchasable_reward_id")
                    ? state.purchasables.get(purchase.get("purchasable_reward_id").getAsLong()) : null;
            if (purchasable == null) {
                return ApiServer.Response.error(404, "purchasable_reward", "id",
                        "No reward in the store has this id.");
            }
            boolean paying = false;
            for (final JsonObject card : AccountRoutes.cardsOf(user.get("id").getAsLong())) {
                paying |= card.get("active").getAsBoolean();
            }
            if (!paying) {
                return ApiServer.Response.error(422, "user", "payment_method",
                        "Add a payment method to buy rewards.");
            }
            final String email = ApiServer.text(user, "email");
            final boolean transferable = purchase.has("transferable")
                    && purchase.get("transferable").getAsBoolean();
            final String id = state.addReward(email, 0, (String) purchasable[0], transferable, false);
            final JsonObject reward = state.reward(user.get("id").getAsLong(), id);
            reward.addProperty("price_amount", (Long) purchasable[1]);
            final JsonObject answer = new JsonObject();
            answer.addProperty("id", id);
            if (transferable) {
                reward.addProperty("transfer_url", "https://share.example.com/r/" + id
                        + "?from=" + user.get("id").getAsLong());
                answer.add("transfer_url", reward.get("transfer_url"));
            }
            return ApiServer.Response.ok(ApiServer.wrap("purchased_reward", answer));
        });
        api.route("GET", "v15/merchants/(\\d+)/rewards", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            final JsonArray answer = new JsonArray();
            for (final JsonObject reward : state.rewards) {
                if (reward.get("user_id").getAsLong() == user.get("id").getAsLong()
                        && reward.get("merchant_id").getAsLong() == Long.parseLong(match.group(1))
                        && !reward.has("transfer_url")) {
                    answer.add(ApiServer.wrap("reward", reward));
                }
            }
            return ApiServer.Response.ok(answer);
        });
        api.route("PUT", "v15/merchants/(\\d+)/rewards/(\\w+)", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            final JsonObject reward = state.reward(user.get("id").getAsLong(), match.group(2));
            if (reward == null || reward.get("merchant_id").getAsLong() != Long.parseLong(match.group(1))) {
                return ApiServer.Response.error(404, "reward", "id", "No reward has this id.");
            }
            final JsonObject change = request.object("reward");
            if (change.has("paused") && !reward.get("pausable").getAsBoolean()) {
                return ApiServer.Response.error(422, "reward", "paused", "This reward can't be paused.");
            }
            if (change.has("paused")) {
                reward.addProperty("paused", change.get("paused").getAsBoolean());
            }
            return ApiServer.Response.ok(ApiServer.wrap("reward", reward));
        });
        api.route("GET", "v15/merchants/(\\d+)/loyalty", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            final long merchantId = Long.parseLong(match.group(1));
            if (!state.programs.containsKey(merchantId)) {
                return ApiServer.Response.error(404, "merchant", "id", "No merchant has this id.");
            }
            return ApiServer.Response.ok(ApiServer.wrap("loyalty",
                    state.loyalty(user.get("id").getAsLong(), merchantId)));
        });
    }

    /**
     * The campaign as the user who asks sees it: a shareable campaign (such as refer-a-friend's)
     * with the share links and messages of this user.
     */
    static JsonObject forUser(final JsonObject campaign, final JsonObject user) {
        if (user == null || !campaign.has("shareable") || !campaign.get("shareable").getAsBoolean()) {
            return campaign;
        }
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
