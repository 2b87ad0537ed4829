package stubs.api;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server stand-in's endpoints for the app shell: the legal page that the settings link to, and
 * the feedback a user gives an order from its interstitial (v15 orders/{uuid}/feedback). Each
 * server keeps what it was sent.
 */
public final class ShellRoutes {

    /** Feedback by order uuid, of the server started last. */
    private static Map<String, JsonObject> feedback = new LinkedHashMap<>();

    private ShellRoutes() {
    }

    /** @return the feedback given to the order, or null (for tests). */
    public static JsonObject feedback(final String orderUuid) {
        return feedback.get(orderUuid);
    }

    static void add(final ApiServer api) {
        final Map<String, JsonObject> serverFeedback = new LinkedHashMap<>();
        feedback = serverFeedback;

        api.route("GET", "legal", false, (request, match) -> {
            // The legal page that the app's settings link to, naming the app it is asked for.
            final ApiServer.Response page = new ApiServer.Response(200, "<html><body><h1>Legal</h1>"
                    + "<p>The terms of use and privacy policy of " + ApiServer.text(
                    api.apps.get(1L), "name") + ".</p></body></html>");
            page.headers.put("Content-Type", "text/html; charset=utf-8");
            return page;
        });
        api.route("POST", "v15/orders/([^/]+)/feedback", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null) {
                return ApiServer.Response.error(401, "access_token", null, "Please log in.");
            }
            final JsonObject sent = request.object("feedback");
            final int rating = sent.has("rating") ? sent.get("rating").getAsInt() : 0;
            if (rating < 1 || rating > 5) {
                return ApiServer.Response.error(422, "feedback", "rating",
                        "Rating must be between 1 and 5.");
            }
            final JsonObject stored = new JsonObject();
            stored.addProperty("order_uuid", match.group(1));
            stored.add("user_id", user.get("id"));
            stored.addProperty("rating", rating);
            stored.addProperty("comment", ApiServer.text(sent, "comment"));
            stored.addProperty("question_text", ApiServer.text(sent, "question_text"));
            serverFeedback.put(match.group(1), stored);
            return ApiServer.Response.ok(ApiServer.wrap("feedback", stored));
        });
    }
}
