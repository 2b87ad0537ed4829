package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The ordering endpoints of the server stand-in: downgraded access tokens for web ordering, the
 * web ordering and menu pages that the app's constants point at, and for ordering ahead the stores
 * with their menus (served at each store's pickup and delivery menu URLs), the users' past orders,
 * a user's address (kept by {@link CheckoutRoutes}) and the store that delivers to it, and the
 * times a store can have an order ready, computed from its opening hours. Tests put stores, their
 * hours, orders and addresses in through the public methods.
 */
public final class OrderingRoutes {

    /** The state of each server. */
    private static final Map<ApiServer, OrderingRoutes> STATES = new WeakHashMap<>();

    /** The permission key names of each downgraded access token. */
    final Map<String, JsonArray> downgrades = new java.util.LinkedHashMap<>();

    /** Stores by id: the location record, as the location endpoints give it. */
    final Map<Long, JsonObject> stores = new java.util.LinkedHashMap<>();
    /** Each store's menu (categories, hidden categories, category groups), by store id. */
    final Map<Long, JsonObject> menus = new java.util.LinkedHashMap<>();
    /** Past orders by uuid, each with the id of the user who placed it. */
    final Map<String, JsonObject> orders = new java.util.LinkedHashMap<>();
    final Map<String, Long> orderUsers = new java.util.LinkedHashMap<>();
    /** The store that delivers to each address (kept by the checkout routes), by address id. */
    final Map<Long, Long> deliveringStores = new java.util.LinkedHashMap<>();

    private OrderingRoutes() {
    }

    /**
     * Adds a location of merchant 1 (kept by {@link LocationsRoutes}) that takes pickup orders (and
     * delivery orders when asked) from the menu given (JSON keys categories, hidden_categories,
     * category_groups).
     *
     * @return the store's id.
     */
    public static synchronized long addStore(final ApiServer api, final String name,
            final String streetAddress, final double latitude, final double longitude,
            final boolean delivers, final JsonObject menu) {
        return addStore(api, name, streetAddress, null, null, null, null, latitude, longitude,
                delivers, menu);
    }

    /**
     * Adds a store as {@link #addStore(ApiServer, String, String, double, double, boolean,
     * JsonObject)} does, with the rest of its address (city, region, postal code) and its phone
     * number.
     *
     * @return the store's id.
     */
    public static synchronized long addStore(final ApiServer api, final String name,
            final String streetAddress, final String locality, final String region,
            final String postalCode, final String phone, final double latitude,
            final double longitude, final boolean delivers, final JsonObject menu) {
        final OrderingRoutes state = of(api);
        final JsonObject store = LocationsRoutes.addLocation(1, "LevelUp", name, streetAddress,
                locality, region, postalCode, phone, latitude, longitude);
        final long id = store.get("id").getAsLong();
        final String menuUrl = "http://127.0.0.1:" + ApiServer.PORT + "/v15/order_ahead/locations/"
                + id + "/";
        store.addProperty("pickup_menu_url", menuUrl + "pickup_menu");
        if (delivers) {
            store.addProperty("delivery_menu_url", menuUrl + "delivery_menu");
        }
        state.stores.put(id, store);
        state.menus.put(id, menu);
        return id;
    }

    /**
     * Adds a past pickup order of the user at the store: each item id of the store's menu with its
     * quantity. The order's total comes from the menu's prices, its description from the items.
     *
     * @return the order's uuid.
     */
    public static synchronized String addPastOrder(final ApiServer api, final long userId,
            final long storeId, final Map<Long, Integer> quantities) {
        final OrderingRoutes state = of(api);
        final JsonArray items = new JsonArray();
        long total = 0;
        final StringBuilder description = new StringBuilder();
        for (final Map.Entry<Long, Integer> line : quantities.entrySet()) {
            final JsonObject menuItem = state.menuItem(storeId, line.getKey());
            final long price = menuItem.getAsJsonObject("price_amount").get("amount").getAsLong();
            final JsonObject item = new JsonObject();
            item.addProperty("id", line.getKey());
            item.addProperty("name", menuItem.get("name").getAsString());
            item.addProperty("quantity", line.getValue());
            item.add("price_amount", amount(price * line.getValue()));
            item.add("option_ids", new JsonArray());
            items.add(item);
            total += price * line.getValue();
            description.append(description.length() == 0 ? "" : ", ").append(line.getValue())
                    .append(' ').append(menuItem.get("name").getAsString());
        }
        final JsonObject order = new JsonObject();
        final String uuid = UUID.randomUUID().toString();
        order.addProperty("uuid", uuid);
        order.addProperty("location_id", storeId);
        order.addProperty("merchant_name", state.stores.get(storeId).get("name").getAsString());
        order.addProperty("banner", "PAST");
        final JsonObject conveyance = new JsonObject();
        conveyance.addProperty("fulfillment_type", "PICKUP");
        order.add("conveyance", conveyance);
        order.addProperty("created_at", ApiServer.date(java.time.Instant.now()));
        order.add("items", items);
        order.addProperty("description", description.toString());
        order.add("total_amount", amount(total));
        state.orders.put(uuid, order);
        state.orderUsers.put(uuid, userId);
        return uuid;
    }

    /**
     * Adds an address of the user, which the store delivers to (none when null).
     *
     * @return the address's id.
     */
    public static synchronized long addAddress(final ApiServer api, final long userId,
            final String streetAddress, final Long deliveringStoreId) {
        final OrderingRoutes state = of(api);
        final JsonObject address = new JsonObject();
        address.addProperty("street_address", streetAddress);
        address.addProperty("address_type", "delivery");
        final long id = CheckoutRoutes.store(userId, address).get("id").getAsLong();
        if (deliveringStoreId != null) {
            state.deliveringStores.put(id, deliveringStoreId);
        }
        return id;
    }

    /**
     * Gives the store the same opening hours every day ("HH:mm", in the server's time zone, which
     * the store takes as its own): its {@code open_hours}, {@code hours} text and
     * {@code time_zone}. A store without hours is open around the clock.
     */
    public static synchronized void setHours(final ApiServer api, final long storeId,
            final String opensAt, final String closesAt) {
        final JsonObject store = of(api).stores.get(storeId);
        final JsonObject openHours = new JsonObject();
        for (final java.time.DayOfWeek day : java.time.DayOfWeek.values()) {
            final JsonObject range = new JsonObject();
            range.addProperty("opens_at", opensAt);
            range.addProperty("closes_at", closesAt);
            final JsonArray ranges = new JsonArray();
            ranges.add(range);
            openHours.add(day.name().toLowerCase(java.util.Locale.US), ranges);
        }
        store.add("open_hours", openHours);
        store.addProperty("hours", "Every day " + opensAt + " - " + closesAt);
        store.addProperty("time_zone", java.util.TimeZone.getDefault().getID());
    }

    /**
     * The times an order sent now can be ready at the store: every quarter hour from the first one
     * at least its ready-time estimate away (15 minutes when it gives none), through the next 24
     * hours, while the store is open (its hours of each day; a store without hours is open around
     * the clock).
     */
    JsonArray readyTimes(final long storeId, final java.time.ZonedDateTime now) {
        final JsonObject store = stores.get(storeId);
        final long estimate = store != null && store.has("ready_time_estimate_in_minutes")
                ? store.get("ready_time_estimate_in_minutes").getAsLong() : 15;
        java.time.ZonedDateTime time = now.plusMinutes(estimate).withSecond(0).withNano(0);
        time = time.plusMinutes((15 - time.getMinute() % 15) % 15);
        final JsonArray times = new JsonArray();
        for (; time.isBefore(now.plusHours(24)); time = time.plusMinutes(15)) {
            if (isOpen(store, time)) {
                times.add(ApiServer.date(time.toInstant()));
            }
        }
        return times;
    }

    private static boolean isOpen(final JsonObject store, final java.time.ZonedDateTime time) {
        if (store == null || !store.has("open_hours")) {
            return true;
        }
        final JsonArray ranges = store.getAsJsonObject("open_hours").getAsJsonArray(
                time.getDayOfWeek().name().toLowerCase(java.util.Locale.US));
        for (final JsonElement range : ranges == null ? new JsonArray() : ranges) {
            final java.time.LocalTime at = time.toLocalTime();
            if (!at.isBefore(java.time.LocalTime.parse(
                    range.getAsJsonObject().get("opens_at").getAsString()))
                    && !at.isAfter(java.time.LocalTime.parse(
                    range.getAsJsonObject().get("closes_at").getAsString()))) {
                return true;
            }
        }
        return false;
    }

    JsonObject menuItem(final long storeId, final long itemId) {
        for (final JsonElement category : menus.get(storeId).getAsJsonArray("categories")) {
            for (final JsonElement item : category.getAsJsonObject().getAsJsonArray("items")) {
                if (item.getAsJsonObject().get("id").getAsLong() == itemId) {
                    return item.getAsJsonObject();
                }
            }
        }
        throw new IllegalArgumentException("No item " + itemId + " on the menu of store " + storeId);
    }

    private static JsonObject amount(final long cents) {
        final JsonObject amount = new JsonObject();
        amount.addProperty("amount", cents);
        amount.addProperty("currency_code", "USD");
        amount.addProperty("currency_symbol", "$");
        return amount;
    }

    static synchronized OrderingRoutes of(final ApiServer api) {
        return STATES.computeIfAbsent(api, key -> new OrderingRoutes());
    }

    static void add(final ApiServer api) {
        final OrderingRoutes state = of(api);
        final String base = "http://127.0.0.1:" + ApiServer.PORT + "/";
        // The app's web ordering page takes the token, latitude and longitude ("@" placeholders,
        // in that order); its menu is a page of this server too.
        for (final JsonObject app : api.apps.values()) {
            app.addProperty("online_order_url", base + "order_online?token=%1$@&lat=%2$@&lng=%3$@");
            app.addProperty("menu_url", base + "menu");
        }
        api.route("POST", "v15/access_tokens/downgrades", false, (request, match) -> {
            if (request.user() == null) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            final JsonObject token = request.object("access_token");
            final JsonElement keynames = token.get("permission_keynames");
            if (keynames == null || !keynames.isJsonArray() || keynames.getAsJsonArray().size() == 0) {
                return ApiServer.Response.error(422, "access_token", "permission_keynames",
                        "Permission keynames can't be blank.");
            }
            final String value = UUID.randomUUID().toString();
            api.tokens.put(value, api.tokens.get(request.token));
            state.downgrades.put(value, keynames.getAsJsonArray());
            final JsonObject answer = new JsonObject();
            answer.addProperty("token", value);
            answer.addProperty("user_id", api.tokens.get(request.token));
            return ApiServer.Response.ok(ApiServer.wrap("access_token", answer));
        });
        api.route("GET", "order_online", false, (request, match) -> {
            final String token = request.param("token");
            final JsonArray permissions = token == null ? null : state.downgrades.get(token);
            if (permissions == null) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            return html("<h1>Order online</h1><p>Ordering near " + request.param("lat") + ","
                    + request.param("lng") + " with " + permissions.size() + " permissions.</p>");
        });
        api.route("GET", "menu", false, (request, match) -> {
            final StringBuilder page = new StringBuilder("<h1>Menu</h1>");
            for (final Map.Entry<Long, JsonObject> store : state.stores.entrySet()) {
                page.append("<h2>").append(store.getValue().get("name").getAsString()).append("</h2>");
                for (final JsonElement category : state.menus.get(store.getKey())
                        .getAsJsonArray("categories")) {
                    for (final JsonElement item : category.getAsJsonObject().getAsJsonArray("items")) {
                        final JsonObject menuItem = item.getAsJsonObject();
                        page.append("<p>").append(menuItem.get("name").getAsString()).append(' ')
                                .append(menuItem.getAsJsonObject("price_amount").get("amount")
                                        .getAsLong() / 100.0).append("</p>");
                    }
                }
            }
            return html(page.toString());
        });
        api.route("GET", "v15/order_ahead/locations/(\\d+)/(pickup|delivery)_menu", false,
                (request, match) -> {
                    final JsonObject store = state.stores.get(Long.parseLong(match.group(1)));
                    if (store == null || !store.has(match.group(2) + "_menu_url")) {
                        return ApiServer.Response.error(404, "location", "id",
                                "This store has no " + match.group(2) + " menu.");
                    }
                    return ApiServer.Response.ok(ApiServer.wrap("menu",
                            state.menus.get(Long.parseLong(match.group(1)))));
                });
        api.route("GET", "v15/order_ahead/locations/(\\d+)/ready_times", false, (request, match) -> {
            final long id = Long.parseLong(match.group(1));
            final String type = String.valueOf(request.param("fulfillment_type"));
            if (!state.stores.containsKey(id)
                    || !state.stores.get(id).has(type + "_menu_url")) {
                return ApiServer.Response.error(404, "location", "id",
                        "This store takes no " + type + " orders.");
            }
            final JsonObject answer = new JsonObject();
            answer.add("ready_times", state.readyTimes(id, java.time.ZonedDateTime.now()));
            return ApiServer.Response.ok(answer);
        });
        api.route("GET", "v15/order_ahead/orders/suggested", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            final JsonArray list = new JsonArray();
            final String types = String.valueOf(request.param("types"));
            for (final Map.Entry<String, JsonObject> order : state.orders.entrySet()) {
                if (types.contains("past")
                        && state.orderUsers.get(order.getKey()) == user.get("id").getAsLong()
                        && order.getValue().get("location_id").getAsString()
                        .equals(request.param("location_id"))) {
                    list.add(ApiServer.wrap("order", order.getValue()));
                }
            }
            return ApiServer.Response.ok(list);
        });
        api.route("GET", "v15/order_ahead/orders/([0-9a-f-]+)", false, (request, match) -> {
            final JsonObject user = request.user();
            final JsonObject order = state.orders.get(match.group(1));
            if (user == null || order == null
                    || state.orderUsers.get(match.group(1)) != user.get("id").getAsLong()) {
                return ApiServer.Response.error(404, "order", "uuid", "No such order.");
            }
            return ApiServer.Response.ok(ApiServer.wrap("order", order));
        });
        api.route("GET", "v15/user_addresses/(\\d+)(/delivery_location)?", false, (request, match) -> {
            final JsonObject user = request.user();
            final long id = Long.parseLong(match.group(1));
            JsonObject address = null;
            for (final JsonObject kept : user == null ? java.util.List.<JsonObject>of()
                    : CheckoutRoutes.ADDRESSES.getOrDefault(user.get("id").getAsLong(),
                    java.util.List.of())) {
                if (kept.get("id").getAsLong() == id) {
                    address = kept;
                }
            }
            if (address == null) {
                return ApiServer.Response.error(404, "user_address", "id", "No such address.");
            }
            if (match.group(2) == null) {
                return ApiServer.Response.ok(ApiServer.wrap("user_address", address));
            }
            final Long storeId = state.deliveringStores.get(id);
            if (storeId == null) {
                return ApiServer.Response.error(404, "location", null,
                        "No store delivers to this address yet.");
            }
            return ApiServer.Response.ok(ApiServer.wrap("location", state.stores.get(storeId)));
        });
    }

    private static ApiServer.Response html(final String body) {
        return new ApiServer.Response(200, "<html><body>" + body + "</body></html>");
    }
}
