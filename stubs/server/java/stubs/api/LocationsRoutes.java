package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The server stand-in's merchants and locations: one location by id (v15 locations/{id}), each
 * merchant's image and each web link type's icon (a plain square of its own colour), and the
 * app's locations (v15 apps/{id}/locations) that take the fulfillment types asked for, nearest to the query point
 * first, a page at a time.
 */
public final class LocationsRoutes {

    /** How many locations a page of the app's locations holds. */
    static final int LOCATIONS_PAGE_SIZE = 10;

    /** Locations by id, of the server started last. */
    private static Map<Long, JsonObject> locations = new LinkedHashMap<>();

    /** Location categories by id, of the server started last. */
    private static Map<Long, JsonObject> categories = new LinkedHashMap<>();

    /** Web links, in the order added, of the server started last. */
    private static List<JsonObject> webLinks = new ArrayList<>();

    private LocationsRoutes() {
    }

    static void add(final ApiServer api) {
        final Map<Long, JsonObject> serverLocations = new LinkedHashMap<>();
        locations = serverLocations;
        final List<JsonObject> serverWebLinks = new ArrayList<>();
        webLinks = serverWebLinks;
        final Map<Long, JsonObject> serverCategories = new LinkedHashMap<>();
        categories = serverCategories;

        api.route("GET", "v14/categories", false, (request, match) -> {
            final JsonArray answer = new JsonArray();
            for (final JsonObject category : serverCategories.values()) {
                answer.add(ApiServer.wrap("category", category));
            }
            return ApiServer.Response.ok(answer);
        });

        api.route("GET", "v15/locations/(\\d+)", false, (request, match) -> {
            final JsonObject location = serverLocations.get(Long.parseLong(match.group(1)));
            if (location == null) {
                return ApiServer.Response.error(404, "location", "id", "No location has this id.");
            }
            return ApiServer.Response.ok(ApiServer.wrap("location", location));
        });
        api.route("GET", "v15/locations/(\\d+)/web_links", false, (request, match) -> {
            final long locationId = Long.parseLong(match.group(1));
            if (!serverLocations.containsKey(locationId)) {
                return ApiServer.Response.error(404, "location", "id", "No location has this id.");
            }
            final JsonArray answer = new JsonArray();
            for (final JsonObject webLink : serverWebLinks) {
                if (webLink.get("location_id").getAsLong() == locationId) {
                    answer.add(ApiServer.wrap("web_link", webLink));
                }
            }
            return ApiServer.Response.ok(answer);
        });
        api.route("GET", "v15/merchants/(\\d+)/image", false, (request, match) -> {
            final long merchantId = Long.parseLong(match.group(1));
            if (serverLocations.values().stream()
                    .noneMatch(location -> location.get("merchant_id").getAsLong() == merchantId)) {
                return ApiServer.Response.error(404, "merchant", "id", "No merchant has this id.");
            }
            final String density = request.param("density");
            return ApiServer.Response.file(squareImage(merchantId,
                    density == null ? 1 : Float.parseFloat(density)), "image/png");
        });
        api.route("GET", "v15/web_link_types/(\\d+)/image", false, (request, match) -> {
            final long typeId = Long.parseLong(match.group(1));
            if (serverWebLinks.stream()
                    .noneMatch(webLink -> webLink.get("web_link_type_id").getAsLong() == typeId)) {
                return ApiServer.Response.error(404, "web_link_type", "id",
                        "No web link has this type.");
            }
            final String density = request.param("density");
            return ApiServer.Response.file(squareImage(typeId,
                    density == null ? 1 : Float.parseFloat(density)), "image/png");
        });
        api.route("GET", "v15/apps/(\\d+)/locations", false, (request, match) -> {
            // Only the locations that take the fulfillment types asked for (each has its menu URL).
            final String types = request.param("fulfillment_types");
            final List<JsonObject> sorted = new ArrayList<>();
            for (final JsonObject location : serverLocations.values()) {
                if (types == null || java.util.Arrays.stream(types.split(","))
                        .allMatch(type -> location.has(type + "_menu_url"))) {
                    sorted.add(location);
                }
            }
            final String lat = request.param("lat");
            final String lng = request.param("lng");
            if (lat != null && lng != null) {
                final double latitude = Double.parseDouble(lat);
                final double longitude = Double.parseDouble(lng);
                sorted.sort(Comparator.comparingDouble(location -> distanceKm(latitude, longitude,
                        location.get("latitude").getAsDouble(),
                        location.get("longitude").getAsDouble())));
            }
            final String pageParam = request.param("page");
            final int page = pageParam == null ? 1 : Integer.parseInt(pageParam);
            final JsonArray answer = new JsonArray();
            for (int i = (page - 1) * LOCATIONS_PAGE_SIZE;
                    i < Math.min(sorted.size(), page * LOCATIONS_PAGE_SIZE); i++) {
                answer.add(ApiServer.wrap("location", sorted.get(i)));
            }
            final ApiServer.Response response = ApiServer.Response.ok(answer);
            if (page * LOCATIONS_PAGE_SIZE < sorted.size()) {
                final StringBuilder next = new StringBuilder(String.format(Locale.US,
                        "http://127.0.0.1:%d/v15/apps/%s/locations?page=%d", ApiServer.PORT,
                        match.group(1), page + 1));
                if (lat != null && lng != null) {
                    next.append("&lat=").append(lat).append("&lng=").append(lng);
                }
                if (types != null) {
                    next.append("&fulfillment_types=").append(types);
                }
                response.headers.put("Link", "<" + next + ">; rel=\"next\"");
            }
            return response;
        });
    }

    /**
     * A merchant's image or a web link type's icon: a square of the id's own colour, 48 dp a side
     * at the screen density given, as a PNG.
     */
    private static byte[] squareImage(final long id, final float density) {
        final int side = Math.max(1, Math.round(48 * density));
        final int[] pixels = new int[side * side];
        java.util.Arrays.fill(pixels, java.awt.Color.HSBtoRGB(id * 0.37f % 1, 0.5f, 0.8f));
        final java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(side, side,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, side, side, pixels, 0, side);
        final java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (final java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    /** The great-circle distance between two points, in kilometers. */
    private static double distanceKm(final double lat1, final double lng1, final double lat2,
            final double lng2) {
        final double dLat = Math.toRadians(lat2 - lat1);
        final double dLng = Math.toRadians(lng2 - lng1);
        final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Adds a location of a merchant to the server started last.
     *
     * @return the location as the server gives it.
     */
    public static synchronized JsonObject addLocation(final long merchantId,
            final String merchantName, final String name, final String streetAddress,
            final String phone, final double latitude, final double longitude) {
        return addLocation(merchantId, merchantName, name, streetAddress, null, null, null, phone,
                latitude, longitude);
    }

    /**
     * Adds a location as {@link #addLocation(long, String, String, String, String, double,
     * double)} does, with the rest of its address: its city (locality), region and postal code.
     *
     * @return the location as the server gives it.
     */
    public static synchronized JsonObject addLocation(final long merchantId,
            final String merchantName, final String name, final String streetAddress,
            final String locality, final String region, final String postalCode,
            final String phone, final double latitude, final double longitude) {
        final JsonObject location = new JsonObject();
        location.addProperty("id", locations.size() + 1L);
        location.addProperty("merchant_id", merchantId);
        location.addProperty("merchant_name", merchantName);
        location.addProperty("name", name);
        location.addProperty("street_address", streetAddress);
        location.addProperty("locality", locality);
        location.addProperty("region", region);
        location.addProperty("postal_code", postalCode);
        location.addProperty("phone", phone);
        location.addProperty("latitude", latitude);
        location.addProperty("longitude", longitude);
        locations.put(location.get("id").getAsLong(), location);
        return location;
    }

    /** @return the location with this id, as the server gives it, or null. */
    static synchronized JsonObject location(final long id) {
        return locations.get(id);
    }

    /**
     * Adds a location category to the server started last, and puts the given locations in it.
     */
    public static synchronized void addCategory(final long id, final String name,
            final long... locationIds) {
        final JsonObject category = new JsonObject();
        category.addProperty("id", id);
        category.addProperty("name", name);
        categories.put(id, category);
        for (final long locationId : locationIds) {
            final JsonObject location = locations.get(locationId);
            if (!location.has("categories")) {
                location.add("categories", new JsonArray());
            }
            location.getAsJsonArray("categories").add(id);
        }
    }

    /**
     * Adds a web link (menu, website, ...) to a location of the server started last.
     */
    public static synchronized void addWebLink(final long locationId, final String title,
            final long webLinkTypeId, final String webUrl) {
        final JsonObject webLink = new JsonObject();
        webLink.addProperty("location_id", locationId);
        webLink.addProperty("title", title);
        webLink.addProperty("web_link_type_id", webLinkTypeId);
        webLink.addProperty("web_url", webUrl);
        webLinks.add(webLink);
    }
}
