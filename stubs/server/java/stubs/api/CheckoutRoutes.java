package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The checkout endpoints of the server stand-in: the user's saved addresses
 * ({@code v15/user_addresses}), kept in memory, and the orders placed (kept with the ordering
 * routes' orders, which answer {@code v15/order_ahead/orders}).
 */
final class CheckoutRoutes {

    /** Each user's addresses, by user id, in the order they were added. */
    static final Map<Long, List<JsonObject>> ADDRESSES = new LinkedHashMap<>();

    private static long nextAddressId = 1;

    /** The fields an address must not leave blank. */
    private static final String[] REQUIRED = {"street_address", "locality", "region", "postal_code"};

    private CheckoutRoutes() {
    }

    static void add(final ApiServer api) {
        ADDRESSES.clear();
        api.route("GET", "v15/user_addresses", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return loginNeeded();
            }
            final JsonArray list = new JsonArray();
            for (final JsonObject address : addressesOf(user)) {
                list.add(ApiServer.wrap("user_address", address));
            }
            return ApiServer.Response.ok(list);
        });
        api.route("POST", "v15/user_addresses", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return loginNeeded();
            }
            final JsonObject sent = request.object("user_address");
            final ApiServer.Response invalid = validate(sent);
            if (invalid != null) {
                return invalid;
            }
            return ApiServer.Response.ok(ApiServer.wrap("user_address",
                    store(user.get("id").getAsLong(), sent)));
        });
        api.route("PUT", "v15/user_addresses/(\\d+)", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return loginNeeded();
            }
            final JsonObject stored = find(user, Long.parseLong(match.group(1)));
            if (stored == null) {
                return notFound();
            }
            final JsonObject sent = request.object("user_address");
            final ApiServer.Response invalid = validate(sent);
            if (invalid != null) {
                return invalid;
            }
            for (final String key : sent.keySet()) {
                if (!key.equals("id")) {
                    stored.add(key, sent.get(key));
                }
            }
            return ApiServer.Response.ok(ApiServer.wrap("user_address", stored));
        });
        api.route("DELETE", "v15/user_addresses/(\\d+)", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return loginNeeded();
            }
            final JsonObject stored = find(user, Long.parseLong(match.group(1)));
            if (stored == null) {
                return notFound();
            }
            addressesOf(user).remove(stored);
            return new ApiServer.Response(204, "");
        });
    }

    /**
     * Adds an address to a user's saved ones, as the app's add-address screen would.
     *
     * @return the stored address, with its new id.
     */
    static JsonObject store(final long userId, final JsonObject address) {
        final JsonObject stored = address.deepCopy();
        stored.addProperty("id", nextAddressId++);
        if (!stored.has("address_type")) {
            stored.addProperty("address_type", "delivery");
        }
        ADDRESSES.computeIfAbsent(userId, id -> new ArrayList<>()).add(stored);
        return stored;
    }

    /**
     * Keeps an order the user placed at the location: its items (each with price_amount in cents
     * and quantity), their total as spend and total amounts.
     *
     * @return the order's uuid.
     */
    static String placeOrder(final ApiServer api, final long userId, final long locationId, final JsonArray items) {
        long spend = 0;
        for (int i = 0; i < items.size(); i++) {
            final JsonObject item = items.get(i).getAsJsonObject();
            spend += item.get("price_amount").getAsLong() * item.get("quantity").getAsLong();
        }
        final String uuid = java.util.UUID.randomUUID().toString();
        final JsonObject order = new JsonObject();
        order.addProperty("uuid", uuid);
        order.addProperty("user_id", userId);
        order.addProperty("location_id", locationId);
        order.add("items", items.deepCopy());
        order.addProperty("spend_amount", spend);
        order.addProperty("total_amount", spend);
        OrderingRoutes.of(api).orders.put(uuid, order);
        OrderingRoutes.of(api).orderUsers.put(uuid, userId);
        return uuid;
    }

    private static List<JsonObject> addressesOf(final JsonObject user) {
        return ADDRESSES.computeIfAbsent(user.get("id").getAsLong(), id -> new ArrayList<>());
    }

    private static JsonObject find(final JsonObject user, final long id) {
        for (final JsonObject address : addressesOf(user)) {
            if (address.get("id").getAsLong() == id) {
                return address;
            }
        }
        return null;
    }

    private static ApiServer.Response validate(final JsonObject address) {
        for (final String key : REQUIRED) {
            final String value = ApiServer.text(address, key);
            if (value == null || value.trim().isEmpty()) {
                return ApiServer.Response.error(422, "user_address", key, "can't be blank");
            }
        }
        return null;
    }

    private static ApiServer.Response loginNeeded() {
        return ApiServer.Response.error(401, "access_token", null, "Please log in.");
    }

    private static ApiServer.Response notFound() {
        return ApiServer.Response.error(404, "user_address", "id", "No such address.");
    }
}
