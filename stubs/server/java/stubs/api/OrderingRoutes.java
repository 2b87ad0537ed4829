package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The ordering endpoints of the server stand-in: downgraded access tokens for web ordering, and
 * the web ordering and menu pages that the app's constants point at.
 */
final class OrderingRoutes {

    /** The state of each server. */
    private static final Map<ApiServer, OrderingRoutes> STATES = new WeakHashMap<>();

    /** The permission key names of each downgraded access token. */
    final Map<String, JsonArray> downgrades = new java.util.LinkedHashMap<>();

    private OrderingRoutes() {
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
        api.route("GET", "menu", false, (request, match) -> html("<h1>Menu</h1>"));
    }

    private static ApiServer.Response html(final String body) {
        return new ApiServer.Response(200, "<html><body>" + body + "</body></html>");
    }
}
