package stubs.api;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server stand-in's merchants and locations: one location by id (v15 locations/{id}) and the
 * app's locations that take the fulfillment types asked for, nearest first (v15 apps/{id}/locations).
 */
public final class LocationsRoutes {

    /** Locations by id, of the server started last. */
    private static Map<Long, JsonObject> locations = new LinkedHashMap<>();

    private LocationsRoutes() {
    }

    static void add(final ApiServer api) {
        final Map<Long, JsonObject> serverLocations = new LinkedHashMap<>();
        locations = serverLocations;

        api.route("GET", "v15/locations/(\\d+)", false, (request, match) -> {
            final JsonObject location = serverLocations.get(Long.parseLong(match.group(1)));
            if (location == null) {
                return ApiServer.Response.error(404, "location", "id", "No location has this id.");
            }
            return ApiServer.Response.ok(ApiServer.wrap("location", location));
        });
        api.route("GET", "v15/apps/(\\d+)/locations", false, (request, match) -> {
            // Only the locations that take the fulfillment types asked for (each has its menu URL),
            // nearest first when the device's position is given.
            final String types = request.param("fulfillment_types");
            final java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (final JsonObject location : serverLocations.values()) {
                if (types == null || java.util.Arrays.stream(types.split(","))
                        .allMatch(type -> location.has(type + "_menu_url"))) {
                    found.add(location);
                }
            }
            if (request.param("lat") != null && request.param("lng") != null) {
                final double lat = Double.parseDouble(request.param("lat"));
                final double lng = Double.parseDouble(request.param("lng"));
                found.sort(java.util.Comparator.comparingDouble(location -> Math.hypot(
                        location.get("latitude").getAsDouble() - lat,
                        location.get("longitude").getAsDouble() - lng)));
            }
            final com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (final JsonObject location : found) {
                list.add(ApiServer.wrap("location", location));
            }
            return ApiServer.Response.ok(list);
        });
    }

    /**
     * Adds a location of a merchant to the server started last.
     *
     * @return the location as the server gives it.
     */
    public static synchronized JsonObject addLocation(final long merchantId,
            final String merchantName, final String name, final String streetAddress,
            final String phone, final double latitude, final double longitude) {
        final JsonObject location = new JsonObject();
        location.addProperty("id", locations.size() + 1L);
        location.addProperty("merchant_id", merchantId);
        location.addProperty("merchant_name", merchantName);
        location.addProperty("name", name);
        location.addProperty("street_address", streetAddress);
        location.addProperty("phone", phone);
        location.addProperty("latitude", latitude);
        location.addProperty("longitude", longitude);
        locations.put(location.get("id").getAsLong(), location);
        return location;
    }
}
