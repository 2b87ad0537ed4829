package stubs.api;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's endpoints for background work and support: push-token registration (v15
 * gcm_devices), beacon check-ins (v15 beacon_checkins), support tickets (v14 tickets), and the
 * orders that support looks at (kept with the rewards routes' orders, which answer v15 orders).
 * Each server keeps what it was sent.
 */
public final class BackgroundRoutes {

    /** Registered devices by push token, of the server started last. */
    private static Map<String, JsonObject> devices = new LinkedHashMap<>();

    /** Beacon check-ins in the order they came, of the server started last. */
    private static List<JsonObject> checkins = new ArrayList<>();

    /** Support tickets in the order they came, of the server started last. */
    private static List<JsonObject> tickets = new ArrayList<>();

    /** The server started last. */
    private static ApiServer server;

    private BackgroundRoutes() {
    }

    static void add(final ApiServer api) {
        final Map<String, JsonObject> serverDevices = new LinkedHashMap<>();
        final List<JsonObject> serverCheckins = new ArrayList<>();
        final List<JsonObject> serverTickets = new ArrayList<>();
        devices = serverDevices;
        checkins = serverCheckins;
        tickets = serverTickets;
        server = api;

        api.route("POST", "v15/gcm_devices", true, (request, match) -> {
            final JsonObject sent = request.object("gcm_device");
            final String token = ApiServer.text(sent, "registration_id");
            if (token == null || token.trim().isEmpty()) {
                return ApiServer.Response.error(422, "gcm_device", "registration_id",
                        "Registration id can't be blank.");
            }
            final JsonObject device = new JsonObject();
            device.addProperty("id", serverDevices.containsKey(token)
                    ? serverDevices.get(token).get("id").getAsLong() : serverDevices.size() + 1L);
            device.addProperty("registration_id", token);
            device.addProperty("device_identifier", ApiServer.text(sent, "device_identifier"));
            final JsonObject user = request.user();
            if (user != null) {
                device.add("user_id", user.get("id"));
            }
            serverDevices.put(token, device);
            return ApiServer.Response.ok(ApiServer.wrap("gcm_device", device));
        });
        api.route("POST", "v15/beacon_checkins", true, (request, match) -> {
            final JsonObject beacon = request.object("beacon");
            final String major = ApiServer.text(beacon, "major_id");
            final String minor = ApiServer.text(beacon, "minor_id");
            if (major == null || minor == null) {
                return ApiServer.Response.error(422, "beacon", major == null ? "major_id" : "minor_id",
                        "Beacon ids can't be blank.");
            }
            final JsonObject checkin = new JsonObject();
            checkin.addProperty("id", serverCheckins.size() + 1L);
            checkin.addProperty("major_id", major);
            checkin.addProperty("minor_id", minor);
            final JsonObject user = request.user();
            if (user != null) {
                checkin.add("user_id", user.get("id"));
            }
            serverCheckins.add(checkin);
            return ApiServer.Response.ok(ApiServer.wrap("beacon_checkin", checkin));
        });
        api.route("POST", "v14/tickets", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            final JsonObject sent = request.object("ticket");
            final String body = ApiServer.text(sent, "body");
            if (body == null || body.trim().isEmpty()) {
                return ApiServer.Response.error(422, "ticket", "body", "Body can't be blank.");
            }
            final JsonObject ticket = new JsonObject();
            ticket.addProperty("id", serverTickets.size() + 1L);
            ticket.addProperty("body", body);
            ticket.addProperty("category", ApiServer.text(sent, "category"));
            ticket.add("user_id", user.get("id"));
            serverTickets.add(ticket);
            return ApiServer.Response.ok(ApiServer.wrap("ticket", ticket));
        });
    }

    /**
     * Records an order of the user at the location with the server started last.
     *
     * @return the order as the server gives it.
     */
    public static synchronized JsonObject addOrder(final long userId, final long locationId,
            final String locationName) {
        final JsonObject order = new JsonObject();
        order.addProperty("uuid", java.util.UUID.randomUUID().toString());
        order.addProperty("user_id", userId);
        order.addProperty("location_id", locationId);
        order.addProperty("location_name", locationName);
        final JsonObject location = LocationsRoutes.location(locationId);
        for (final String key : new String[]{"street_address", "locality", "region",
                "postal_code"}) {
            order.addProperty("location_" + key, ApiServer.text(location, key));
        }
        order.addProperty("created_at", ApiServer.date(java.time.Instant.now()));
        synchronized (server) {
            RewardsRoutes.of(server).orders.add(order);
        }
        return order;
    }

    /** The support tickets the server started last was sent. */
    public static List<JsonObject> tickets() {
        return tickets;
    }

    /** The devices registered with the server started last, keyed by push token. */
    public static Map<String, JsonObject> devices() {
        return devices;
    }

    /** The beacon check-ins the server started last was sent. */
    public static List<JsonObject> checkins() {
        return checkins;
    }
}
