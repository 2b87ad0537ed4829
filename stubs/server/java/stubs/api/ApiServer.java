package stubs.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the maker's web API, which can't be had here: a small HTTP server on this machine
 * (127.0.0.1 only) that keeps its state in memory and computes each answer from what was sent.
 * It answers the endpoints that the app's own request classes build, in the JSON the app's model
 * factories read (snake_case, each model wrapped under its type key, errors as a list of
 * {"error": {...}}). The app's environment resources point the API at it.
 */
public final class ApiServer {

    /** The port that the app's environment resources name. */
    public static final int PORT = 18080;

    /** The API key that the app's resources hold; requests with another key are refused. */
    public static final String API_KEY = "levelup-local-api-key";

    private static final Gson GSON = new Gson();

    /** The form of the dates the server writes, which the app's date parser reads. */
    private static final java.time.format.DateTimeFormatter DATE_FORMAT = java.time.format
            .DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
            .withZone(java.time.ZoneOffset.UTC);

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();

    /** Users by email. */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Passwords by email. */
    final Map<String, String> passwords = new LinkedHashMap<>();
    /** User ids by access token. */
    final Map<String, Long> tokens = new LinkedHashMap<>();
    /** Emails that asked for a password reset. */
    final List<String> passwordResets = new ArrayList<>();
    /** The apps this server knows, by id: the app's own record (its constants). */
    final Map<Long, JsonObject> apps = new LinkedHashMap<>();
    /** Images that the app's constants point at (the home carousel's), by name. */
    final Map<String, byte[]> images = new LinkedHashMap<>();
    private long nextUserId = 1;

    private ApiServer(final int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        addApp(1, "LevelUp", "Pay, earn rewards and order ahead.");
        addRoutes();
        AccountRoutes.add(this);
        CheckoutRoutes.add(this);
        BackgroundRoutes.add(this);
        LocationsRoutes.add(this);
        OrderingRoutes.add(this);
        RewardsRoutes.add(this);
        ShellRoutes.add(this);
    }

    /**
     * Makes a user with this email and password and gives them an access token, as sign-up and
     * log-in would.
     *
     * @return the access token (JSON keys token and user_id).
     */
    public synchronized JsonObject signUp(final String email, final String password,
                                          final String firstName) {
        final JsonObject user = new JsonObject();
        user.addProperty("id", nextUserId++);
        user.addProperty("email", email);
        user.addProperty("first_name", firstName);
        user.add("custom_attributes", new JsonObject());
        users.put(email, user);
        passwords.put(email, password);
        final String value = UUID.randomUUID().toString();
        tokens.put(value, user.get("id").getAsLong());
        final JsonObject token = new JsonObject();
        token.addProperty("token", value);
        token.addProperty("user_id", user.get("id").getAsLong());
        return token;
    }

    /**
     * Adds a campaign (such as the loyalty-number campaign the app claims in) whose claims are
     * worth the amount, in cents.
     */
    public synchronized void addCampaign(final long id, final String name, final long valueAmount) {
        AccountRoutes.addCampaign(id, name, valueAmount);
    }

    /**
     * Adds an active card (number, expiry) for the user with this email, as adding it in the app
     * would.
     */
    public synchronized void addCreditCard(final String email, final String number,
                                           final int month, final int year) {
        AccountRoutes.addCard(users.get(email).get("id").getAsLong(), number, month, year);
    }

    /** @return how many active cards the user with this email has. */
    public synchronized int activeCardCount(final String email) {
        int count = 0;
        for (final JsonObject card : AccountRoutes.cardsOf(users.get(email).get("id").getAsLong())) {
            count += card.get("active").getAsBoolean() ? 1 : 0;
        }
        return count;
    }

    /** @return a new access token of the user (JSON keys token and user_id). */
    JsonObject newToken(final JsonObject user) {
        final String value = UUID.randomUUID().toString();
        tokens.put(value, user.get("id").getAsLong());
        final JsonObject answer = new JsonObject();
        answer.addProperty("token", value);
        answer.addProperty("user_id", user.get("id").getAsLong());
        return answer;
    }

    /** @return the cards of the user with this email, as the server keeps them. */
    public synchronized List<JsonObject> cardsOf(final String email) {
        return AccountRoutes.cardsOf(users.get(email).get("id").getAsLong());
    }

    /** @return the user with this email as the server keeps them, or null. */
    public synchronized JsonObject user(final String email) {
        return users.get(email);
    }

    /** Adds an app that may ask users for permissions on their account. */
    public synchronized void addConnectedApp(final long id, final String name) {
        AccountRoutes.addConnectedApp(id, name);
    }

    /**
     * Makes a pending request of the connected app for permissions (by keyname) on the account of
     * the user with this email, as the app's own request would.
     *
     * @return the request as the server gives it.
     */
    public synchronized JsonObject addPermissionsRequest(final String email, final long appId,
                                                         final String... keynames) {
        final JsonArray permissions = new JsonArray();
        for (final String keyname : keynames) {
            permissions.add(keyname);
        }
        return AccountRoutes.createPermissionsRequest(users.get(email),
                AccountRoutes.CONNECTED_APPS.get(appId), permissions, null);
    }

    /** @return the state of the n-th permissions request made (from 1), or null. */
    public synchronized String permissionsRequestState(final int number) {
        return number > AccountRoutes.PERMISSION_REQUESTS.size() ? null
                : text(AccountRoutes.PERMISSION_REQUESTS.get(number - 1), "state");
    }

    /** @return the payment preference the user with this email saved, or null. */
    public synchronized JsonObject paymentPreferenceOf(final String email) {
        return AccountRoutes.PREFERENCES.get(users.get(email).get("id").getAsLong());
    }

    /**
     * Starts a server on {@link #PORT}.
     */
    public static ApiServer start() throws IOException {
        // Test runs of other checkouts on this machine may hold the port for a moment: wait for it.
        for (int attempt = 0; ; attempt++) {
            try {
                final ApiServer api = new ApiServer(PORT);
                api.server.start();
                return api;
            } catch (final java.net.BindException e) {
                if (attempt == 600) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (final InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    /**
     * Saves a delivery address for the user, as the app's add-address screen would.
     *
     * @return the stored address (JSON keys as the API sends them, with its id).
     */
    public synchronized JsonObject addUserAddress(final long userId, final JsonObject address) {
        return CheckoutRoutes.store(userId, address);
    }

    /**
     * Adds a place that the address search finds, at the position given.
     *
     * @return the place's id.
     */
    public synchronized String addPlace(final String streetAddress, final String locality,
            final String region, final String postalCode, final double latitude,
            final double longitude) {
        return CheckoutRoutes.addPlace(streetAddress, locality, region, postalCode, latitude,
                longitude);
    }

    /**
     * Keeps an order the user placed at the location, its totals computed from its items (each
     * with id, name, price_amount in cents and quantity).
     *
     * @return the order's uuid.
     */
    public synchronized String placeOrder(final long userId, final long locationId,
                                          final JsonArray items) {
        return CheckoutRoutes.placeOrder(this, userId, locationId, items);
    }

    /**
     * Places an order ahead of the user at the store, as the app's checkout does: each item id of
     * the store's menu with its quantity, priced from the menu.
     *
     * @return the order's completion URL.
     */
    public synchronized String placeOrderAhead(final long userId, final long storeId,
                                               final java.util.Map<Long, Integer> quantities) {
        return CheckoutRoutes.placeAhead(this, userId, storeId, quantities);
    }

    /**
     * @return the user's saved addresses, as the server keeps them.
     */
    public synchronized List<JsonObject> userAddresses(final long userId) {
        return new ArrayList<>(CheckoutRoutes.ADDRESSES.getOrDefault(userId, new ArrayList<>()));
    }

    /**
     * Keeps a PNG image under this name, as the app's owner would put one up.
     *
     * @return its URL on this server.
     */
    public synchronized String addImage(final String name, final byte[] png) {
        images.put(name, png);
        return "http://127.0.0.1:" + PORT + "/images/" + name;
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds an app with the constants that new apps start with. */
    private void addApp(final long id, final String name, final String description) {
        final JsonObject app = new JsonObject();
        app.addProperty("id", id);
        app.addProperty("name", name);
        app.addProperty("description", description);
        app.addProperty("allow_multiple_credit_cards", false);
        app.add("merchant_ids", new JsonArray());
        app.add("custom_attributes", new JsonObject());
        apps.put(id, app);
    }

    /*
     * Where the app's request classes put the API key: in the query (registration, app constants),
     * in the JSON body (users, access_tokens), or nowhere (passwords sends a bare email form; the
     * user is fetched with the access token alone).
     */
    private void addRoutes() {
        route("GET", "v15/registration", true, (request, match) -> {
            final JsonObject user = users.get(request.param("email"));
            if (user == null) {
                return Response.error(404, "user", "email", "No user has this email address.");
            }
            final JsonObject registration = new JsonObject();
            registration.addProperty("app_name", "LevelUp");
            registration.addProperty("description", "Welcome back, " + text(user, "first_name") + ".");
            return Response.ok(wrap("registration", registration));
        });
        route("POST", "v1[45]/users", true, (request, match) -> {
            final JsonObject user = request.object("user");
            final String email = text(user, "email");
            if (email == null || email.trim().isEmpty()) {
                return Response.error(422, "user", "email", "Email can't be blank.");
            }
            if (users.containsKey(email)) {
                return Response.error(422, "user", "email", "Email has already been taken.");
            }
            final String password = text(user, "password");
            if (password == null || password.length() < 6) {
                return Response.error(422, "user", "password", "Password is too short.");
            }
            final JsonObject stored = new JsonObject();
            stored.addProperty("id", nextUserId++);
            for (final String key : new String[]{"email", "first_name", "last_name", "phone"}) {
                if (user.has(key) && !user.get(key).isJsonNull()) {
                    stored.add(key, user.get(key));
                }
            }
            if (user.has("terms_accepted") && user.get("terms_accepted").getAsBoolean()) {
                stored.addProperty("terms_accepted_at", date(java.time.Instant.now()));
            }
            stored.add("custom_attributes", new JsonObject());
            users.put(email, stored);
            passwords.put(email, password);
            return Response.ok(wrap("user", stored));
        });
        route("POST", "v1[45]/access_tokens", true, (request, match) -> {
            final JsonObject token = request.object("access_token");
            if (token.has("facebook_access_token")) {
                return AccountRoutes.facebookAccessToken(this, token);
            }
            final String email = text(token, "username");
            final JsonObject user = email == null ? null : users.get(email);
            // 422, not 401: the app takes a 401 as "log in again" rather than as a wrong password.
            if (user == null || !String.valueOf(text(token, "password")).equals(passwords.get(email))) {
                return Response.error(422, "access_token", "password",
                        "Incorrect email or password.");
            }
            final String value = UUID.randomUUID().toString();
            tokens.put(value, user.get("id").getAsLong());
            final JsonObject answer = new JsonObject();
            answer.addProperty("token", value);
            answer.addProperty("user_id", user.get("id").getAsLong());
            return Response.ok(wrap("access_token", answer));
        });
        route("POST", "v1[45]/passwords", false, (request, match) -> {
            final String email = request.param("email");
            if (email == null || email.isEmpty()) {
                return Response.error(422, "user", "email", "Email can't be blank.");
            }
            if (users.containsKey(email)) {
                passwordResets.add(email);
            }
            return new Response(204, "");
        });
        route("GET", "v1[45]/users/(\\d+)", false, (request, match) -> {
            final JsonObject user = request.user();
            if (user == null || user.get("id").getAsLong() != Long.parseLong(match.group(1))) {
                return Response.error(401, "access_token", null, "Please log in.");
            }
            return Response.ok(wrap("user", user));
        });
        route("GET", "images/([\\w.-]+)", false, (request, match) -> {
            final byte[] png = images.get(match.group(1));
            if (png == null) {
                return Response.error(404, "image", "name", "No image has this name.");
            }
            return Response.file(png, "image/png");
        });
        route("GET", "v15/apps/(\\d+)/app_constants", true, (request, match) -> {
            final JsonObject app = apps.get(Long.parseLong(match.group(1)));
            if (app == null) {
                return Response.error(404, "app", "id", "No app has this id.");
            }
            return Response.ok(wrap("app", app));
        });
    }

    void route(final String method, final String path, final boolean keyed,
                       final Handler handler) {
        routes.add(new Route(method, Pattern.compile("/" + path), keyed, handler));
    }

    private void handle(final HttpExchange exchange) throws IOException {
        Response response;
        try {
            final Request request = new Request(exchange);
            response = Response.error(404, null, null, "Not found.");
            for (final Route route : routes) {
                final Matcher match = route.path.matcher(exchange.getRequestURI().getPath());
                if (route.method.equals(exchange.getRequestMethod()) && match.matches()) {
                    if (route.keyed && !API_KEY.equals(request.param("api_key"))
                            && !API_KEY.equals(request.apiKeyInBody())) {
                        response = Response.error(401, "api_key", null, "Unknown API key.");
                    } else {
                        synchronized (this) {
                            response = route.handler.answer(request, match);
                        }
                    }
                    break;
                }
            }
        } catch (final RuntimeException e) {
            response = Response.error(400, null, null, "Bad request: " + e.getMessage());
        }
        final byte[] bytes = response.data != null ? response.data
                : response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (final Map.Entry<String, String> header : response.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject wrap(final String key, final JsonElement value) {
        final JsonObject wrapper = new JsonObject();
        wrapper.add(key, value);
        return wrapper;
    }

    /** @return the moment as the server writes dates: ISO 8601 in UTC, to the millisecond. */
    static String date(final java.time.Instant moment) {
        return DATE_FORMAT.format(moment);
    }

    static String text(final JsonObject object, final String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull()
                ? null : object.get(key).getAsString();
    }

    /** One endpoint's answer, computed from the request. */
    interface Handler {
        Response answer(Request request, Matcher match);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        /** Whether the request must carry the app's API key. */
        final boolean keyed;
        final Handler handler;

        Route(final String method, final Pattern path, final boolean keyed, final Handler handler) {
            this.method = method;
            this.path = path;
            this.keyed = keyed;
            this.handler = handler;
        }
    }

    /** What was sent: query and form parameters, the JSON body and the access token. */
    final class Request {
        final Map<String, String> params = new LinkedHashMap<>();
        final JsonElement json;
        final String token;
        /** The body as sent (an uploaded file's bytes). */
        final byte[] bytes;

        Request(final HttpExchange exchange) throws IOException {
            parseForm(exchange.getRequestURI().getRawQuery());
            bytes = exchange.getRequestBody().readAllBytes();
            final String body = new String(bytes, StandardCharsets.UTF_8);
            final String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (exchange.getRequestMethod().equals("PUT") && exchange.getRequestURI().getPath()
                    .startsWith(RewardsRoutes.UPLOADS)) {
                json = null;
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body);
                json = null;
            } else {
                json = body.isEmpty() ? null : JsonParser.parseString(body);
            }
            final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            token = authorization != null && authorization.startsWith("token ")
                    ? authorization.substring("token ".length()) : null;
        }

        private void parseForm(final String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (final String pair : form.split("&")) {
                final int equals = pair.indexOf('=');
                final String key = equals < 0 ? pair : pair.substring(0, equals);
                final String value = equals < 0 ? "" : pair.substring(equals + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        String param(final String key) {
            return params.get(key);
        }

        String apiKeyInBody() {
            if (json == null || !json.isJsonObject()) {
                return null;
            }
            for (final Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                if (entry.getKey().equals("api_key")) {
                    return entry.getValue().getAsString();
                }
                if (entry.getValue().isJsonObject() && entry.getValue().getAsJsonObject().has("api_key")) {
                    return entry.getValue().getAsJsonObject().get("api_key").getAsString();
                }
                if (entry.getValue().isJsonObject() && entry.getValue().getAsJsonObject().has("client_id")) {
                    return entry.getValue().getAsJsonObject().get("client_id").getAsString();
                }
            }
            return null;
        }

        /** The body's object under the key, or the body itself when it is not wrapped. */
        JsonObject object(final String key) {
            final JsonObject body = json.getAsJsonObject();
            return body.has(key) && body.get(key).isJsonObject() ? body.getAsJsonObject(key) : body;
        }

        /** The user that the request's access token belongs to, or null. */
        JsonObject user() {
            final Long id = token == null ? null : tokens.get(token);
            if (id == null) {
                return null;
            }
            for (final JsonObject user : users.values()) {
                if (user.get("id").getAsLong() == id) {
                    return user;
                }
            }
            return null;
        }
    }

    /** A status and a JSON body. */
    static final class Response {
        final int status;
        final String body;
        /** Headers sent besides the content type, such as a paged list's {@code Link}. */
        final Map<String, String> headers = new LinkedHashMap<>();
        /** A body that is not text (an image), sent in place of {@link #body} when set. */
        byte[] data;

        Response(final int status, final String body) {
            this.status = status;
            this.body = body;
        }

        static Response ok(final JsonElement body) {
            return new Response(200, GSON.toJson(body));
        }

        /** @return the bytes of a file (such as an image) of this content type. */
        static Response file(final byte[] data, final String type) {
            final Response response = new Response(200, "");
            response.data = data;
            response.headers.put("Content-Type", type);
            return response;
        }

        static Response error(final int status, final String object, final String property,
                              final String message) {
            final JsonObject error = new JsonObject();
            error.addProperty("object", object);
            error.addProperty("property", property);
            error.addProperty("message", message);
            final JsonArray errors = new JsonArray();
            errors.add(wrap("error", error));
            return new Response(status, GSON.toJson(errors));
        }
    }
}
