/*
 * Answers the app's account and payment calls from memory: campaigns and their claims, profile
 * updates, payment preferences and methods, credit cards, payment tokens, connected apps and
 * permission requests, plus Facebook login through facebookAccessToken. The add method registers
 * every route on the given ApiServer, and most handlers read the logged-in user from the request
 * and refuse the call without one. All state lives in the static collections here, shared by every
 * route and by the static helpers, so unlike a real backend nothing is kept beyond the running
 * process. Card fields arrive encrypted, and decrypt reads them with the private key held in this
 * class.
 */
package stubs.api;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The account and payment-method endpoints: campaigns and their claims (loyalty numbers brought
 * into the app), and credit cards, whose number, CVV and expiry the app encrypts on the device
 * with the public key of {@code levelup_braintree_clientside_encryption_key}; this server holds
 * the private key and decrypts them.
 */
final class AccountRoutes {

    /** The private half of the app's client-side encryption key (base64 PKCS#8). */
    private static final String PRIVATE_KEY = "MIIEhUEPTJCOUmvawvkZ6v4KTMGWCGQYFRksrbHdNlQVQxZBJIDcu2ezddScn5j/xOcL2mpGl4lw5SWP7eG9+Gsb"
            + "pxiFElaK3IpkvOBHeYPrL9piKDi1adkIKjlmJf60WqcHodIqFJ/11KSwTvXqGUOH6xWi0m+w1fdEIzqGAFMGbOiQ"
            + "tM7+z96lV8Kf/xG700FHIEl2L+apFBmIc3X8waCMdREfLqqUna2YuZjhKmce+Tb50vJUU9e74+KbdVPvIiIvZ8D3"
            + "3+bA1ILD4VLDGERMcPzC7hDDevBtntc0SEZoR+TIAODrR6dSyouM3kOcUG0nIA8WpbojfoiVIPWnk0d/O8IMsQqW"
            + "ifcvHIPAjB9XksHGWRE+sNE+6vpDDI/+ml3rPG+rClXZUYTTejGPDx+7XLbahq+kz8q/r0dJNIqT1aF2W/7LAEnP"
            + "ZVWSnImugxCatGu8vGf5hlZH0WQmeo5QxwIPRmiHk+qyUtTIwMpTA2F7J4vSOaRm+Pk9jlyQRAWJ73dSJRx6hOnR"
            + "FninQdbJtefft3W3QMvSgqjq3JWbeJZgl6xvFRFVaEBC1+3/FABPKebZiPMWMR6F6cRX5oyMpBBj6mqOPeBCa/ZR"
            + "sR6bov41B+uMTKM8job8+2q1c6M/l8zF+Zlkm+kmJ408T49QsYhEoM1d1ks1wKf/pZMJZoY0fT3pPYQ3ADSYQArH"
            + "zYf5F7RHE+uuReYmZx/+RCTbSc2K0mhMhehzfLkc8XZSfRXioXprh4kK+ehc9PxPkMRnD63noeDrIW/XlK851Rub"
            + "HOUHdIXBN5wqS5hFwH1PoTkbo2kW8KXBvHuh9PzoObWT+MsJ8DP3nDEzHSDBrruKQU5ugH7K2ZAiXY11vDDWk+o2"
            + "XvKc3tSgLGRrloVlNlF72oboQ6mSipzSXuzLe+IK6QWRxGMXUzqS7+YrxDAuGzck1QI1idlij5uG33Gv4xnP/cPA"
            + "LUd1sYUfpAvQbwIYiZfYWd3/Yu1/aagMS75gJbiMDRnpd8VLXt9gOpdS6Sutk/XjadeBlbS8nyTk40onSQHjigaj"
            + "kwnzixEKWQul23qfj3Ykbm2+SQH2JZP4nTv67zvLmvNHjRIPXUAt0KBjBv3d/P1xjR18GhXtSZrPx2htcDaIqQ9E"
            + "bjFml+vEO01S1pHbeJf8khtdq/mmauBh5WRhpV503Gft/+GRNVVLS0qSAbMjdOUtkXIKaJnraUzUHbtnYdNk0M/j"
            + "1mK++1OTnHg47uVtSMOv6btd5BhIywh+ampXK5YQzSINdScB/ENniafqboSC+5qd5Hhk3IkQU31zidiv/i/xnuUR"
            + "GF8ULYHgGiS6Z3KLsvwk/GEBy9pEBkG5yl+8L31r1GJQr7l5Zr3iue/4oJ2Wq7cocdomAjDqhUAKFrxUntFITUoC"
            + "5bF7FHr8cCfUiwpadFan38vaAkR93XKBDqA4nnwJAuREL4KuTJjFfIXOaG5hpg8Ewvp+SwL7fDOKYzkDOVPbwzVx"
            + "C8gm5ppmYoKcVufJ/UEPMkmyLlneCfl0lNPNfAqaGvorhJCvsYhPv3aQxOqNATo73tn+knp2PSJUxMxywHJkDj4I"
            + "kiUnLxEcbqYGsAV41XrDLJ52K7hdCNHTkNR5oh1=";

    /** Campaigns by id. */
    static final Map<Long, JsonObject> CAMPAIGNS = new LinkedHashMap<>();
    /** Claims made, in order. */
    static final List<JsonObject> CLAIMS = new ArrayList<>();
    /** Credit cards by user id, in the order they were added. */
    static final Map<Long, List<JsonObject>> CARDS = new LinkedHashMap<>();
    /** Apps that may ask for permissions on a user's account, by id. */
    static final Map<Long, JsonObject> CONNECTED_APPS = new LinkedHashMap<>();
    /** Permission requests, in the order they were made. */
    static final List<JsonObject> PERMISSION_REQUESTS = new ArrayList<>();
    /** The permissions an app may ask for, with what each allows. */
    private static final Map<String, String> PERMISSIONS = new LinkedHashMap<>();

    static {
        PERMISSIONS.put("read_user_basic_info", "See your name and email address");
        PERMISSIONS.put("read_qr_code", "See your payment code");
        PERMISSIONS.put("create_orders", "Place orders that you pay for");
    }

    /** The email of the user each Facebook account (by its access token) was linked to. */
    static final Map<String, String> FACEBOOK_LINKS = new LinkedHashMap<>();

    /** Payment tokens (the data of the code a user pays with) by user id. */
    static final Map<Long, JsonObject> PAYMENT_TOKENS = new LinkedHashMap<>();
    /** Saved payment preferences by user id. */
    static final Map<Long, JsonObject> PREFERENCES = new LinkedHashMap<>();
    /** The payment preference types the app offers (at most two are shown). */
    private static final String[] OPTIONS = {"instant_billing", "preload"};
    /** The preload amount and reload threshold offered before a user saves their own, in cents. */
    private static final long DEFAULT_PRELOAD = 2000;
    private static final long DEFAULT_THRESHOLD = 500;

    private AccountRoutes() {
    }

    static void add(final ApiServer api) {
        // Every collection except PERMISSIONS is emptied before the routes are registered, so each
        // call to add starts with no campaigns, claims, cards, preferences, payment tokens, apps,
        // permission requests or Facebook links, where a real service would keep them.
        CAMPAIGNS.clear();
        CLAIMS.clear();
        CARDS.clear();
        PREFERENCES.clear();
        PAYMENT_TOKENS.clear();
        CONNECTED_APPS.clear();
        PERMISSION_REQUESTS.clear();
        FACEBOOK_LINKS.clear();
        api.route("GET", "v15/campaigns/(\\d+)", false, (request, match) -> {
            final JsonObject campaign = CAMPAIGNS.get(Long.parseLong(match.group(1)));
            if (campaign == null) {
                return ApiServer.Response.error(404, "campaign", "id", "No campaign has this id.");
            }
            return ApiServer.Response.ok(ApiServer.wrap("campaign",
                    RewardsRoutes.forUser(campaign, request.user())));
        });
        api.route("POST", "v15/campaigns/(\\d+)/claims", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "user", null, "Please log in.");
            }
            final long campaignId = Long.parseLong(match.group(1));
            final JsonObject campaign = CAMPAIGNS.get(campaignId);
            if (campaign == null) {
                return ApiServer.Response.error(404, "campaign", "id", "No campaign has this id.");
            }
            final String code = ApiServer.text(request.object("claim"), "code");
            if (code == null || code.trim().isEmpty()) {
                return ApiServer.Response.error(422, "claim", "code", "Code can't be blank.");
            }
            for (final JsonObject claim : CLAIMS) {
                if (claim.get("campaign_id").getAsLong() == campaignId
                        && claim.get("user_id").getAsLong() == user.get("id").getAsLong()) {
                    return ApiServer.Response.error(422, "claim", "code",
                            "This campaign was already claimed.");
                }
            }
            final JsonObject claim = new JsonObject();
            claim.addProperty("id", CLAIMS.size() + 1);
            claim.addProperty("campaign_id", campaignId);
            claim.addProperty("user_id", user.get("id").getAsLong());
            claim.addProperty("code", code);
            claim.add("value_amount", campaign.get("value_amount"));
            claim.add("value_remaining_amount", campaign.get("value_amount"));
            CLAIMS.add(claim);
            return ApiServer.Response.ok(ApiServer.wrap("claim", claim));
        });
        api.route("PUT", "v1[45]/users/(\\d+)", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null || user.get("id").getAsLong() != Long.parseLong(match.group(1))) {
                return ApiServer.Response.error(401, "user", null, "Please log in.");
            }
            return updateUser(api, user, request.object("user"));
        });
        api.route("GET", "v15/payment_preference", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "user", null, "Please log in.");
            }
            final JsonObject saved = PREFERENCES.get(user.get("id").getAsLong());
            final JsonObject summary = new JsonObject();
            final com.google.gson.JsonArray options = new com.google.gson.JsonArray();
            for (final String option : OPTIONS) {
                options.add(option);
            }
            summary.add("options", options);
            summary.addProperty("force_two_touch_in_store", false);
            summary.addProperty("max_credit_limit_amount", 5000);
            summary.addProperty("monthly_billing_day", "1");
            summary.addProperty("preload_value_amount", amount(saved, "preload_value_amount",
                    DEFAULT_PRELOAD));
            summary.addProperty("preload_reload_threshold_amount", amount(saved,
                    "preload_reload_threshold_amount", DEFAULT_THRESHOLD));
            return ApiServer.Response.ok(ApiServer.wrap("payment_options_summary", summary));
        });
        api.route("PUT", "v15/payment_preference", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "user", null, "Please log in.");
            }
            final JsonObject sent = request.object("payment_preference");
            final JsonObject saved = new JsonObject();
            saved.addProperty("preload", sent.has("preload") && sent.get("preload").getAsBoolean());
            saved.addProperty("force_two_touch_in_store", sent.has("force_two_touch_in_store")
                    && !sent.get("force_two_touch_in_store").isJsonNull()
                    && sent.get("force_two_touch_in_store").getAsBoolean());
            saved.addProperty("preload_value_amount", amount(sent, "preload_value_amount", 0));
            saved.addProperty("preload_reload_threshold_amount", amount(sent,
                    "preload_reload_threshold_amount", 0));
            PREFERENCES.put(user.get("id").getAsLong(), saved);
            return ApiServer.Response.ok(ApiServer.wrap("payment_preference", saved));
        });
        api.route("GET", "v15/locations/(\\d+)/credit", false, (request, match) -> {
            // The user's credit at a location: what their loyalty at its merchant makes
            // available there (RewardsRoutes computes it from their orders).
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "user", null, "Please log in.");
            }
            final JsonObject location = LocationsRoutes.location(Long.parseLong(match.group(1)));
            if (location == null) {
                return ApiServer.Response.error(404, "location", "id", "No location has this id.");
            }
            final JsonObject loyalty = RewardsRoutes.of(api).loyalty(user.get("id").getAsLong(),
                    location.get("merchant_id").getAsLong());
            final JsonObject credit = new JsonObject();
            credit.addProperty("total_amount", loyalty.has("potential_credit_amount")
                    ? loyalty.get("potential_credit_amount").getAsLong() : 0);
            return ApiServer.Response.ok(ApiServer.wrap("credit", credit));
        });
        api.route("GET", "v15/payment_method", false, (request, match) -> {
            // The user's payment method: their default (promoted) active card, charged as their
            // payment preference says; a 404 without one.
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "user", null, "Please log in.");
            }
            for (final JsonObject card : cardsOf(user.get("id").getAsLong())) {
                if (card.get("active").getAsBoolean() && card.get("promoted").getAsBoolean()) {
                    final JsonObject saved = PREFERENCES.get(user.get("id").getAsLong());
                    final boolean preload = saved != null && saved.get("preload").getAsBoolean();
                    final JsonObject metadata = new JsonObject();
                    metadata.add("issuer", card.get("type"));
                    metadata.add("last4", card.get("last_4"));
                    metadata.addProperty("expiration_month", card.get("expiration_month").getAsString());
                    metadata.addProperty("expiration_year", card.get("expiration_year").getAsString());
                    final JsonObject method = new JsonObject();
                    method.addProperty("type", card.get("debit").getAsBoolean() ? "debit_card"
                            : "credit_card");
                    method.add("description", card.get("description"));
                    method.addProperty("payment_preference_type",
                            preload ? "preload" : "instant_billing");
                    method.addProperty("force_two_touch_in_store", saved != null
                            && saved.get("force_two_touch_in_store").getAsBoolean());
                    if (preload) {
                        method.add("preload_value_amount", saved.get("preload_value_amount"));
                        method.add("preload_reload_threshold_amount",
                                saved.get("preload_reload_threshold_amount"));
                    }
                    method.add("metadata", metadata);
                    return ApiServer.Response.ok(ApiServer.wrap("payment_method", method));
                }
            }
            return ApiServer.Response.error(404, "payment_method", null,
                    "There is no payment method.");
        });
        api.route("DELETE", "v15/payment_method", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "user", null, "Please log in.");
            }
            boolean removed = false;
            for (final JsonObject card : CARDS.getOrDefault(user.get("id").getAsLong(),
                    new ArrayList<>())) {
                removed |= card.get("active").getAsBoolean();
                card.addProperty("active", false);
                card.addProperty("promoted", false);
            }
            if (!removed) {
                return ApiServer.Response.error(404, "payment_method", null,
                        "There is no payment method to remove.");
            }
            return ApiServer.Response.ok(new JsonObject());
        });
        api.route("GET", "v1[45]/credit_cards", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "user", null, "Please log in.");
            }
            final com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (final JsonObject card : CARDS.getOrDefault(user.get("id").getAsLong(),
                    new ArrayList<>())) {
                if (card.get("active").getAsBoolean()) {
                    list.add(ApiServer.wrap("credit_card", card));
                }
            }
            return ApiServer.Response.ok(list);
        });
        api.route("PUT", "v1[45]/credit_cards/(\\d+)", false, (request, match) -> {
            final JsonObject card = cardOf(request, Long.parseLong(match.group(1)));
            if (card == null) {
                return ApiServer.Response.error(404, "credit_card", "id", "No card has this id.");
            }
            final JsonObject sent = request.object("credit_card");
            if (sent.has("activate") && sent.get("activate").getAsBoolean()) {
                for (final JsonObject other : cardsOf(request.user().get("id").getAsLong())) {
                    other.addProperty("promoted", false);
                }
                card.addProperty("active", true);
                card.addProperty("promoted", true);
            }
            return ApiServer.Response.ok(ApiServer.wrap("credit_card", card));
        });
        api.route("DELETE", "v1[45]/credit_cards/(\\d+)", false, (request, match) -> {
            final JsonObject card = cardOf(request, Long.parseLong(match.group(1)));
            if (card == null) {
                return ApiServer.Response.error(404, "credit_card", "id", "No card has this id.");
            }
            card.addProperty("active", false);
            card.addProperty("promoted", false);
            return ApiServer.Response.ok(new JsonObject());
        });
        api.route("GET", "v15/apps/(\\d+)", false, (request, match) -> {
            final JsonObject app = CONNECTED_APPS.get(Long.parseLong(match.group(1)));
            if (app == null) {
                return ApiServer.Response.error(404, "app", "id", "No app has this id.");
            }
            return ApiServer.Response.ok(ApiServer.wrap("app", app));
        });
        api.route("POST", "permissions_requests", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "user", null, "Please log in.");
            }
            final JsonObject sent = request.object("permissions_request");
            final JsonObject app = CONNECTED_APPS.get(sent.get("app_id").getAsLong());
            if (app == null) {
                return ApiServer.Response.error(422, "permissions_request", "app_id",
                        "No app has this id.");
            }
            final JsonObject created = createPermissionsRequest(user, app,
                    sent.getAsJsonArray("permission_keynames"),
                    ApiServer.text(sent, "mobile_app_identifier"));
            if (created == null) {
                return ApiServer.Response.error(422, "permissions_request",
                        "permission_keynames", "Unknown permission.");
            }
            return ApiServer.Response.ok(ApiServer.wrap("permissions_request", created));
        });
        api.route("GET", "v15/permissions_requests", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "user", null, "Please log in.");
            }
            final com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (final JsonObject asked : PERMISSION_REQUESTS) {
                if (asked.get("user_id").getAsLong() == user.get("id").getAsLong()
                        && (request.param("state") == null
                        || request.param("state").equals(ApiServer.text(asked, "state")))) {
                    list.add(ApiServer.wrap("permissions_request", asked));
                }
            }
            return ApiServer.Response.ok(list);
        });
        api.route("GET", "v15/permissions_requests/(\\d+)", false, (request, match) -> {
            final JsonObject existing = permissionsRequestOf(request.user(), match.group(1));
            if (existing == null) {
                return ApiServer.Response.error(404, "permissions_request", "id",
                        "No request has this id.");
            }
            return ApiServer.Response.ok(ApiServer.wrap("permissions_request", existing));
        });
        api.route("PUT", "v15/permissions_requests/(\\d+)", false, (request, match) -> {
            final JsonObject existing = permissionsRequestOf(request.user(), match.group(1));
            if (existing == null) {
                return ApiServer.Response.error(404, "permissions_request", "id",
                        "No request has this id.");
            }
            if (!"pending".equals(ApiServer.text(existing, "state"))) {
                return ApiServer.Response.error(409, "permissions_request", "state",
                        "This request was already answered.");
            }
            final String event = ApiServer.text(request.object("permissions_request"), "event");
            if (!"accept".equals(event) && !"reject".equals(event)) {
                return ApiServer.Response.error(422, "permissions_request", "event",
                        "Event must be accept or reject.");
            }
            existing.addProperty("state", "accept".equals(event) ? "accepted" : "rejected");
            return ApiServer.Response.ok(ApiServer.wrap("permissions_request", existing));
        });
        api.route("POST", "v15/credit_cards", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "user", null, "Please log in.");
            }
            final JsonObject sent = request.object("credit_card");
            final String number;
            final String month;
            final String year;
            try {
                number = decrypt(ApiServer.text(sent, "encrypted_number"));
                decrypt(ApiServer.text(sent, "encrypted_cvv"));
                month = decrypt(ApiServer.text(sent, "encrypted_expiration_month"));
                year = decrypt(ApiServer.text(sent, "encrypted_expiration_year"));
            } catch (final Exception e) {
                return ApiServer.Response.error(422, "credit_card", "number",
                        "The card could not be read.");
            }
            if (number.length() < 12 || !number.chars().allMatch(Character::isDigit)) {
                return ApiServer.Response.error(422, "credit_card", "number",
                        "Number is not a valid card number.");
            }
            final JsonObject card = addCard(user.get("id").getAsLong(), number,
                    Integer.parseInt(month), Integer.parseInt(year));
            card.addProperty("nickname", ApiServer.text(sent, "nickname"));
            card.addProperty("one_order_only", sent.has("one_order_only")
                    && sent.get("one_order_only").getAsBoolean());
            card.addProperty("postal_code", ApiServer.text(sent, "postal_code"));
            return ApiServer.Response.ok(ApiServer.wrap("credit_card", card));
        });
        api.route("GET", "v15/payment_token", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "user", null, "Please log in.");
            }
            JsonObject promoted = null;
            for (final JsonObject card : cardsOf(user.get("id").getAsLong())) {
                if (card.get("active").getAsBoolean()
                        && (promoted == null || card.get("promoted").getAsBoolean())) {
                    promoted = card;
                }
            }
            if (promoted == null) {
                final JsonObject error = new JsonObject();
                error.addProperty("object", "user");
                error.addProperty("property", "payment_method");
                error.addProperty("code", "no_credit_card");
                error.addProperty("message", "You need a payment card to pay.");
                final com.google.gson.JsonArray errors = new com.google.gson.JsonArray();
                errors.add(ApiServer.wrap("error", error));
                return new ApiServer.Response(404, errors.toString());
            }
            final JsonObject token = PAYMENT_TOKENS.computeIfAbsent(user.get("id").getAsLong(),
                    id -> {
                        final JsonObject made = new JsonObject();
                        made.addProperty("id", PAYMENT_TOKENS.size() + 1);
                        made.addProperty("data", String.format("LU02%010d%016X", id,
                                new java.security.SecureRandom().nextLong()));
                        return made;
                    });
            final JsonObject answer = token.deepCopy();
            final java.time.YearMonth now = java.time.YearMonth.now();
            if (java.time.YearMonth.of(promoted.get("expiration_year").getAsInt(),
                    promoted.get("expiration_month").getAsInt()).isBefore(now)) {
                answer.addProperty("message", "Your " + promoted.get("description").getAsString()
                        + " has expired. Tap to add a new card.");
                answer.addProperty("action", "add_payment_method");
            }
            return ApiServer.Response.ok(ApiServer.wrap("payment_token", answer));
        });
    }

    /**
     * Adds a campaign whose claims are worth the given amount (in cents), with the offer and
     * confirmation texts made from its name and value; it is not shared and applies only to the
     * app's own merchants.
     */
    static JsonObject addCampaign(final long id, final String name, final long valueAmount) {
        final JsonObject campaign = new JsonObject();
        campaign.addProperty("id", id);
        campaign.addProperty("name", name);
        campaign.addProperty("type", "assimilation");
        campaign.addProperty("campaign_type", "assimilation");
        campaign.addProperty("value_amount", valueAmount);
        campaign.addProperty("offer_html", String.format(java.util.Locale.US,
                "Bring your %s and get $%d.%02d of credit.", name, valueAmount / 100,
                valueAmount % 100));
        campaign.addProperty("confirmation_html", "Your " + name + " now count here.");
        campaign.addProperty("applies_to_all_merchants", false);
        campaign.addProperty("shareable", false);
        CAMPAIGNS.put(id, campaign);
        return campaign;
    }

    /**
     * Adds an active card for the user, promoted above the user's other cards.
     */
    static JsonObject addCard(final long userId, final String number, final int month,
            final int year) {
        final List<JsonObject> cards = CARDS.computeIfAbsent(userId, id -> new ArrayList<>());
        for (final JsonObject other : cards) {
            other.addProperty("promoted", false);
        }
        final JsonObject card = new JsonObject();
        card.addProperty("id", cardCount() + 1);
        card.addProperty("active", true);
        card.addProperty("promoted", true);
        card.addProperty("debit", false);
        card.addProperty("description", type(number) + " ending in "
                + number.substring(number.length() - 4));
        card.addProperty("expiration_month", month);
        card.addProperty("expiration_year", year);
        card.addProperty("last_4", number.substring(number.length() - 4));
        card.addProperty("type", type(number));
        cards.add(card);
        return card;
    }

    /** The active card of the request's user with this id, or null. */
    private static JsonObject cardOf(final ApiServer.Request request, final long id) {
        final JsonObject user = request.user();
        if (user == null) {
            return null;
        }
        for (final JsonObject card : cardsOf(user.get("id").getAsLong())) {
            if (card.get("id").getAsLong() == id && card.get("active").getAsBoolean()) {
                return card;
            }
        }
        return null;
    }

    /** @return the user's permissions request with this id, or null if the user has none such. */
    private static JsonObject permissionsRequestOf(final JsonObject user, final String id) {
        final int index = Integer.parseInt(id) - 1;
        if (user == null || index < 0 || index >= PERMISSION_REQUESTS.size()
                || PERMISSION_REQUESTS.get(index).get("user_id").getAsLong()
                != user.get("id").getAsLong()) {
            return null;
        }
        return PERMISSION_REQUESTS.get(index);
    }

    /**
     * Makes a pending permissions request of the app to the user, for permissions by keyname.
     *
     * @return the request, or null if a permission is unknown.
     */
    static JsonObject createPermissionsRequest(final JsonObject user, final JsonObject app,
            final com.google.gson.JsonArray keynames, final String identifier) {
        final com.google.gson.JsonArray permissions = new com.google.gson.JsonArray();
        for (final com.google.gson.JsonElement keyname : keynames) {
            final String description = PERMISSIONS.get(keyname.getAsString());
            if (description == null) {
                return null;
            }
            final JsonObject permission = new JsonObject();
            permission.addProperty("keyname", keyname.getAsString());
            permission.addProperty("description", description);
            permissions.add(permission);
        }
        final JsonObject created = new JsonObject();
        created.addProperty("id", PERMISSION_REQUESTS.size() + 1);
        created.addProperty("app_id", app.get("id").getAsLong());
        created.addProperty("user_id", user.get("id").getAsLong());
        created.addProperty("mobile_app_identifier", identifier);
        created.addProperty("state", "pending");
        created.addProperty("accept_text", "Allow");
        created.addProperty("reject_text", "Deny");
        created.addProperty("description", ApiServer.text(app, "name") + " asks to:");
        created.add("permissions", permissions);
        PERMISSION_REQUESTS.add(created);
        return created;
    }

    /**
     * Logs in with a Facebook access token (POST v14 access_tokens with facebook_access_token): the
     * user whose account the token was linked to gets an access token; a username and password
     * sent with it link the Facebook account to that user first. An unlinked token is answered with
     * the error code user_not_linked.
     */
    static ApiServer.Response facebookAccessToken(final ApiServer api, final JsonObject sent) {
        final String facebookToken = ApiServer.text(sent, "facebook_access_token");
        final String username = ApiServer.text(sent, "username");
        if (username != null) {
            if (!api.users.containsKey(username)
                    || !String.valueOf(ApiServer.text(sent, "password")).equals(api.passwords.get(username))) {
                return ApiServer.Response.error(422, "access_token", "password",
                        "Incorrect email or password.");
            }
            FACEBOOK_LINKS.put(facebookToken, username);
            api.users.get(username).addProperty("connected_to_facebook", true);
        }
        final String email = FACEBOOK_LINKS.get(facebookToken);
        if (email == null) {
            final JsonObject error = new JsonObject();
            error.addProperty("object", "access_token");
            error.addProperty("property", "facebook_access_token");
            error.addProperty("code", "user_not_linked");
            error.addProperty("message", "This Facebook account is not linked to a user.");
            final com.google.gson.JsonArray errors = new com.google.gson.JsonArray();
            errors.add(ApiServer.wrap("error", error));
            return new ApiServer.Response(422, errors.toString());
        }
        return ApiServer.Response.ok(ApiServer.wrap("access_token", api.newToken(api.users.get(email))));
    }

    /**
     * Saves the profile fields sent for the user: a sent null clears a field, custom attributes
     * are merged into the stored ones, and a new password replaces the old one. A blank email, first
     * or last name, an email another user has, or a new password under six characters is refused.
     */
    private static ApiServer.Response updateUser(final ApiServer api, final JsonObject user,
            final JsonObject sent) {
        for (final String key : new String[]{"email", "first_name", "last_name"}) {
            if (sent.has(key) && (sent.get(key).isJsonNull()
                    || sent.get(key).getAsString().trim().isEmpty())) {
                return ApiServer.Response.error(422, "user", key, "This can't be blank.");
            }
        }
        final String oldEmail = ApiServer.text(user, "email");
        final String email = sent.has("email") ? ApiServer.text(sent, "email") : oldEmail;
        if (!email.equals(oldEmail) && api.users.containsKey(email)) {
            return ApiServer.Response.error(422, "user", "email", "Email has already been taken.");
        }
        final String newPassword = ApiServer.text(sent, "new_password");
        if (newPassword != null && newPassword.length() < 6) {
            return ApiServer.Response.error(422, "user", "new_password", "Password is too short.");
        }
        for (final String key : new String[]{"email", "first_name", "last_name", "phone",
                "born_at", "gender", "custom_gender"}) {
            if (sent.has(key) && sent.get(key).isJsonNull()) {
                user.remove(key);
            } else if (sent.has(key)) {
                user.add(key, sent.get(key));
            }
        }
        if (sent.has("custom_attributes") && sent.get("custom_attributes").isJsonObject()) {
            final JsonObject attributes = user.has("custom_attributes")
                    ? user.getAsJsonObject("custom_attributes") : new JsonObject();
            for (final Map.Entry<String, com.google.gson.JsonElement> entry
                    : sent.getAsJsonObject("custom_attributes").entrySet()) {
                attributes.add(entry.getKey(), entry.getValue());
            }
            user.add("custom_attributes", attributes);
        }
        final String password = api.passwords.remove(oldEmail);
        api.users.remove(oldEmail);
        api.users.put(email, user);
        api.passwords.put(email, newPassword == null ? password : newPassword);
        return ApiServer.Response.ok(ApiServer.wrap("user", user));
    }

    /** Adds an app that may ask users for permissions. */
    static void addConnectedApp(final long id, final String name) {
        final JsonObject app = new JsonObject();
        app.addProperty("id", id);
        app.addProperty("name", name);
        app.addProperty("description", name + " works with your account.");
        CONNECTED_APPS.put(id, app);
    }

    /** A user's cards, for tests and state checks. */
    static List<JsonObject> cardsOf(final long userId) {
        return CARDS.getOrDefault(userId, new ArrayList<>());
    }

    /** The amount in cents under the key, or the fallback when there is none. */
    private static long amount(final JsonObject object, final String key, final long fallback) {
        return object == null || !object.has(key) || object.get(key).isJsonNull()
                ? fallback : object.get(key).getAsLong();
    }

    private static int cardCount() {
        int count = 0;
        for (final List<JsonObject> cards : CARDS.values()) {
            count += cards.size();
        }
        return count;
    }

    private static String type(final String number) {
        switch (number.charAt(0)) {
            case '3':
                return "American Express";
            case '4':
                return "Visa";
            case '5':
                return "MasterCard";
            case '6':
                return "Discover";
            default:
                return "Card";
        }
    }

    /**
     * Reads a value the app encrypted: "$bt4|android_1_0_0$" + base64(RSA-wrapped base64 AES key)
     * + "$" + base64(IV and AES-CBC cipher text).
     */
    static String decrypt(final String value) throws Exception {
        final String prefix = "$bt4|android_1_0_0$";
        if (value == null || !value.startsWith(prefix)) {
            throw new IllegalArgumentException("Not an encrypted value");
        }
        final String[] parts = value.substring(prefix.length()).split("\\$");
        final PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        final Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, key);
        final byte[] aesKey = Base64.getDecoder().decode(rsa.doFinal(
                Base64.getDecoder().decode(parts[0])));
        final byte[] data = Base64.getDecoder().decode(parts[1]);
        final Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"),
                new IvParameterSpec(data, 0, 16));
        return new String(aes.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }
}
