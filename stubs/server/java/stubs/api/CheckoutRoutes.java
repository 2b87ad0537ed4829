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
 * routes' orders, which answer {@code v15/order_ahead/orders}). Ordering ahead, an order sent to
 * {@code POST v15/order_ahead/orders} is priced from its store's menu (kept by the ordering
 * routes) and answered with its completion URL; a POST there places it, and the first GET of it
 * answers that the store is still processing it, the next the completed order.
 */
final class CheckoutRoutes {

    /** Each user's addresses, by user id, in the order they were added. */
    static final Map<Long, List<JsonObject>> ADDRESSES = new LinkedHashMap<>();

    private static long nextAddressId = 1;

    /** The fields an address must not leave blank. */
    private static final String[] REQUIRED = {"street_address", "locality", "region", "postal_code"};

    /** The sales tax rate of every store, applied to an order's item total. */
    static final double TAX_RATE = 0.0625;

    /** Order-ahead orders sent for pricing, by uuid, with the id of the user who sent them. */
    private static final Map<String, JsonObject> PRICED = new LinkedHashMap<>();
    private static final Map<String, Long> PRICED_USERS = new LinkedHashMap<>();

    /** Each placed order's completed form, by uuid, and the times its completion URL was read. */
    private static final Map<String, JsonObject> COMPLETED = new LinkedHashMap<>();
    private static final Map<String, Integer> POLLS = new LinkedHashMap<>();

    private static long nextOrderNumber = 100;

    /** The places the address search finds, by place id, in the order they were added. */
    private static final Map<String, JsonObject> PLACES = new LinkedHashMap<>();

    /** The soonest an order can be ready, in minutes from when it is sent. */
    private static final int PREPARATION_MINUTES = 15;

    private CheckoutRoutes() {
    }

    static void add(final ApiServer api) {
        ADDRESSES.clear();
        PRICED.clear();
        PRICED_USERS.clear();
        COMPLETED.clear();
        POLLS.clear();
        PLACES.clear();
        // The place search that the app's Places client asks (the web service's paths and JSON):
        // the places whose address holds the text typed, and one place's address and position.
        api.route("GET", "maps/api/place/autocomplete/json", false, (request, match) -> {
            final String input = request.param("input");
            if (request.param("key") == null || request.param("key").isEmpty()) {
                return ApiServer.Response.ok(placesStatus("REQUEST_DENIED"));
            }
            final JsonArray predictions = new JsonArray();
            for (final JsonObject place : PLACES.values()) {
                if (input != null && !input.trim().isEmpty() && place.get("formatted_address")
                        .getAsString().toLowerCase().contains(input.trim().toLowerCase())) {
                    final JsonObject prediction = new JsonObject();
                    prediction.add("place_id", place.get("place_id"));
                    prediction.add("description", place.get("formatted_address"));
                    predictions.add(prediction);
                }
            }
            final JsonObject answer = placesStatus(predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
            answer.add("predictions", predictions);
            return ApiServer.Response.ok(answer);
        });
        api.route("GET", "maps/api/place/details/json", false, (request, match) -> {
            final JsonObject place = PLACES.get(request.param("place_id"));
            if (request.param("key") == null || request.param("key").isEmpty()) {
                return ApiServer.Response.ok(placesStatus("REQUEST_DENIED"));
            }
            if (place == null) {
                return ApiServer.Response.ok(placesStatus("NOT_FOUND"));
            }
            final JsonObject answer = placesStatus("OK");
            answer.add("result", place);
            return ApiServer.Response.ok(answer);
        });
        api.route("POST", "v15/order_ahead/orders", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return loginNeeded();
            }
            return price(api, user.get("id").getAsLong(), request.object("order"));
        });
        api.route("POST", "v15/order_ahead/orders/([0-9a-f-]+)/completion", false, (request, match) -> {
            final JsonObject user = request.user();
            final JsonObject order = PRICED.get(match.group(1));
            if (user == null || order == null
                    || PRICED_USERS.get(match.group(1)) != user.get("id").getAsLong()) {
                return ApiServer.Response.error(404, "order", "uuid", "No such order.");
            }
            // An order is paid with the user's card: without an active one it is not placed.
            if (AccountRoutes.cardsOf(user.get("id").getAsLong()).stream()
                    .noneMatch(card -> card.get("active").getAsBoolean())) {
                return ApiServer.Response.error(422, "user", "payment_method",
                        "You need a payment card to pay.");
            }
            if (!COMPLETED.containsKey(match.group(1))) {
                COMPLETED.put(match.group(1), complete(api, user.get("id").getAsLong(), order));
                POLLS.put(match.group(1), 0);
            }
            return status(match.group(1));
        });
        api.route("GET", "v15/order_ahead/orders/([0-9a-f-]+)/completion", false, (request, match) -> {
            final JsonObject user = request.user();
            final JsonObject completed = COMPLETED.get(match.group(1));
            if (user == null || completed == null
                    || PRICED_USERS.get(match.group(1)) != user.get("id").getAsLong()) {
                return ApiServer.Response.error(404, "order", "uuid", "No such order.");
            }
            final int polls = POLLS.merge(match.group(1), 1, Integer::sum);
            if (polls == 1) {
                return status(match.group(1));
            }
            return ApiServer.Response.ok(ApiServer.wrap("completed_order", completed));
        });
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
     * Adds a place that the address search finds: its address in parts (the street address split
     * into its number and street, as the place search gives them) and its position.
     *
     * @return the place's id.
     */
    static String addPlace(final String streetAddress, final String locality, final String region,
            final String postalCode, final double latitude, final double longitude) {
        final JsonArray parts = new JsonArray();
        final java.util.regex.Matcher street =
                java.util.regex.Pattern.compile("(\\d+)\\s+(.+)").matcher(streetAddress);
        if (street.matches()) {
            parts.add(part(street.group(1), "street_number"));
            parts.add(part(street.group(2), "route"));
        } else {
            parts.add(part(streetAddress, "route"));
        }
        parts.add(part(locality, "locality"));
        parts.add(part(region, "administrative_area_level_1"));
        parts.add(part(postalCode, "postal_code"));
        final JsonObject location = new JsonObject();
        location.addProperty("lat", latitude);
        location.addProperty("lng", longitude);
        final JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        final JsonObject place = new JsonObject();
        final String id = "place-" + (PLACES.size() + 1);
        place.addProperty("place_id", id);
        place.addProperty("formatted_address",
                streetAddress + ", " + locality + ", " + region + " " + postalCode);
        place.add("address_components", parts);
        place.add("geometry", geometry);
        PLACES.put(id, place);
        return id;
    }

    private static JsonObject part(final String name, final String type) {
        final JsonObject part = new JsonObject();
        part.addProperty("long_name", name);
        part.addProperty("short_name", name);
        final JsonArray types = new JsonArray();
        types.add(type);
        part.add("types", types);
        return part;
    }

    private static JsonObject placesStatus(final String status) {
        final JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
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

    /**
     * Prices the order the app sent from its store's menu: each item's price and its options'
     * prices times its quantity make the spend, the store's tax is added, and the tip sent.
     */
    private static ApiServer.Response price(final ApiServer api, final long userId,
            final JsonObject sent) {
        final OrderingRoutes ordering = OrderingRoutes.of(api);
        final long locationId = sent.has("location_id") ? sent.get("location_id").getAsLong() : 0;
        final JsonObject store = ordering.stores.get(locationId);
        if (store == null) {
            return ApiServer.Response.error(422, "order", "location_id",
                    "This location does not take orders ahead.");
        }
        final JsonArray sentItems = sent.getAsJsonArray("items");
        if (sentItems == null || sentItems.size() == 0) {
            return ApiServer.Response.error(422, "order", "items", "Your order has no items.");
        }
        final JsonArray items = new JsonArray();
        long spend = 0;
        for (final com.google.gson.JsonElement element : sentItems) {
            final JsonObject line = element.getAsJsonObject();
            final JsonObject menuItem;
            try {
                menuItem = ordering.menuItem(locationId, line.get("id").getAsLong());
            } catch (final IllegalArgumentException e) {
                return ApiServer.Response.error(422, "order", "items", "An item is not on the menu.");
            }
            long each = menuItem.getAsJsonObject("price_amount").get("amount").getAsLong();
            final JsonArray options = line.getAsJsonArray("options");
            for (int i = 0; options != null && i < options.size(); i++) {
                each += optionPrice(menuItem, options.get(i).getAsJsonObject().get("id").getAsLong());
            }
            final int quantity = line.get("quantity").getAsInt();
            final JsonObject item = new JsonObject();
            item.addProperty("id", line.get("id").getAsLong());
            item.addProperty("name", menuItem.get("name").getAsString());
            item.addProperty("quantity", quantity);
            item.addProperty("price_amount", each * quantity);
            items.add(item);
            spend += each * quantity;
        }
        final long tax = Math.round(spend * TAX_RATE);
        final long tip = sent.has("tip_amount") && !sent.get("tip_amount").isJsonNull()
                ? sent.get("tip_amount").getAsLong() : 0;
        final String uuid = java.util.UUID.randomUUID().toString();
        final JsonObject order = new JsonObject();
        order.addProperty("uuid", uuid);
        order.addProperty("location_id", locationId);
        order.addProperty("location_title", store.get("name").getAsString());
        order.addProperty("location_subtitle", ApiServer.text(store, "street_address"));
        order.add("conveyance", sent.has("conveyance") ? sent.get("conveyance") : new JsonObject());
        order.addProperty("special_instructions", ApiServer.text(sent, "special_instructions"));
        order.add("items", items);
        order.addProperty("spend_amount", spend);
        order.addProperty("tax_amount", tax);
        order.addProperty("tip_amount", tip);
        order.addProperty("total_amount", spend + tax + tip);
        order.add("ready_times", ordering.readyTimes(locationId, java.time.ZonedDateTime.now()));
        if (order.getAsJsonArray("ready_times").size() > 0) {
            order.addProperty("soonest_available_ready_time",
                    order.getAsJsonArray("ready_times").get(0).getAsString());
        }
        order.add("upsells", upsells(ordering.menus.get(locationId), sentItems));
        order.addProperty("order_completion_url", "http://127.0.0.1:" + ApiServer.PORT
                + "/v15/order_ahead/orders/" + uuid + "/completion");
        PRICED.put(uuid, order);
        PRICED_USERS.put(uuid, userId);
        return ApiServer.Response.ok(ApiServer.wrap("order", order));
    }

    /**
     * Prices and places an order of the items (menu item id to quantity) at the store, as the app
     * does through the order and completion endpoints.
     *
     * @return the order's completion URL.
     */
    static String placeAhead(final ApiServer api, final long userId, final long storeId,
            final Map<Long, Integer> quantities) {
        final JsonObject sent = new JsonObject();
        sent.addProperty("location_id", storeId);
        final JsonObject conveyance = new JsonObject();
        conveyance.addProperty("fulfillment_type", "PICKUP");
        sent.add("conveyance", conveyance);
        final JsonArray items = new JsonArray();
        for (final Map.Entry<Long, Integer> line : quantities.entrySet()) {
            final JsonObject item = new JsonObject();
            item.addProperty("id", line.getKey());
            item.addProperty("quantity", line.getValue());
            items.add(item);
        }
        sent.add("items", items);
        final JsonObject order = com.google.gson.JsonParser.parseString(price(api, userId, sent).body)
                .getAsJsonObject().getAsJsonObject("order");
        final String uuid = order.get("uuid").getAsString();
        COMPLETED.put(uuid, complete(api, userId, order));
        POLLS.put(uuid, 0);
        return order.get("order_completion_url").getAsString();
    }

    /**
     * The menu's upsell offers (its key upsells: id, title, menu_item_ids), each with the items
     * that the order does not have yet; offers left with none are not made.
     */
    private static JsonArray upsells(final JsonObject menu, final JsonArray sentItems) {
        final java.util.Set<Long> ordered = new java.util.HashSet<>();
        for (final com.google.gson.JsonElement line : sentItems) {
            ordered.add(line.getAsJsonObject().get("id").getAsLong());
        }
        final JsonArray offers = new JsonArray();
        final JsonArray upsells = menu == null ? null : menu.getAsJsonArray("upsells");
        for (int i = 0; upsells != null && i < upsells.size(); i++) {
            final JsonObject offer = upsells.get(i).getAsJsonObject().deepCopy();
            final JsonArray items = new JsonArray();
            for (final com.google.gson.JsonElement id : offer.getAsJsonArray("menu_item_ids")) {
                if (!ordered.contains(id.getAsLong())) {
                    items.add(id);
                }
            }
            if (items.size() > 0) {
                offer.add("menu_item_ids", items);
                offers.add(offer);
            }
        }
        return offers;
    }

    private static long optionPrice(final JsonObject menuItem, final long optionId) {
        final JsonArray groups = menuItem.getAsJsonArray("option_groups");
        for (int g = 0; groups != null && g < groups.size(); g++) {
            final JsonArray options = groups.get(g).getAsJsonObject().getAsJsonArray("options");
            for (int o = 0; options != null && o < options.size(); o++) {
                final JsonObject option = options.get(o).getAsJsonObject();
                if (option.get("id").getAsLong() == optionId && option.has("price_amount")) {
                    return option.getAsJsonObject("price_amount").get("amount").getAsLong();
                }
            }
        }
        return 0;
    }

    /**
     * Places the priced order: it is kept with the user's orders, and its completed form gets an
     * order number and the ready time chosen (the soonest, 15 minutes from now, when none was).
     */
    private static JsonObject complete(final ApiServer api, final long userId, final JsonObject order) {
        final String uuid = order.get("uuid").getAsString();
        final OrderingRoutes ordering = OrderingRoutes.of(api);
        final JsonObject store = ordering.stores.get(order.get("location_id").getAsLong());
        final JsonObject placed = order.deepCopy();
        placed.addProperty("merchant_name", ApiServer.text(store, "merchant_name"));
        placed.addProperty("created_at", ApiServer.date(java.time.Instant.now()));
        ordering.orders.put(uuid, placed);
        ordering.orderUsers.put(uuid, userId);
        final JsonObject completed = new JsonObject();
        completed.addProperty("uuid", uuid);
        completed.add("conveyance", order.get("conveyance"));
        completed.addProperty("instructions", ApiServer.text(order, "special_instructions"));
        completed.add("items", order.get("items"));
        completed.addProperty("latitude", store.get("latitude").getAsDouble());
        completed.addProperty("longitude", store.get("longitude").getAsDouble());
        completed.addProperty("location_title", ApiServer.text(order, "location_title"));
        completed.addProperty("location_subtitle", ApiServer.text(order, "location_subtitle"));
        completed.addProperty("merchant_name", ApiServer.text(store, "merchant_name"));
        completed.addProperty("order_number", String.valueOf(nextOrderNumber++));
        completed.addProperty("phone", ApiServer.text(store, "phone"));
        final String chosen = ApiServer.text(order.getAsJsonObject("conveyance"),
                "desired_ready_time");
        completed.addProperty("ready_at", chosen != null ? chosen : ApiServer.date(
                java.time.Instant.now().plusSeconds(PREPARATION_MINUTES * 60L)));
        for (final String amount : new String[]{"spend_amount", "tax_amount", "tip_amount",
                "total_amount"}) {
            completed.add(amount, order.get(amount));
        }
        completed.addProperty("discount_amount", 0);
        return completed;
    }

    /** The answer that the store is still processing the order. */
    private static ApiServer.Response status(final String uuid) {
        final JsonObject status = new JsonObject();
        status.addProperty("uuid", uuid);
        status.addProperty("state", "processing");
        return new ApiServer.Response(202, ApiServer.wrap("order", status).toString());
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
