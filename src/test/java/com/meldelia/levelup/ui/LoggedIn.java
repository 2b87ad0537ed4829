package com.meldelia.levelup.ui;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;

import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.levelup.repository.IxleTraRepository;
import app.main.core.sdk.storage.SettingsStore;
import app.provider.OAuthContract;
import stubs.api.ApiServer;

/** Test helper: a user signed up on the server stand-in, whose token the app keeps as log-in does. */
public final class LoggedIn {

    private LoggedIn() {
    }

    /** Signs up ann@example.com and stores her access token and user id in the app. */
    public static AccessToken ann(final ApiServer server) {
        final JsonObject answer = server.signUp("ann@example.com", "secret1", "Ann");
        final AccessToken token = new AccessToken(answer.get("token").getAsString(), null,
                answer.get("user_id").getAsLong());
        final Context context = RuntimeEnvironment.getApplication();
        context.getContentResolver().insert(OAuthContract.getContentUri(context),
                OAuthContract.toContentValues(token));
        SettingsStore.putLong(context, true,
                "com.meldelia.levelup.core.storage.preference.long_user_id", token.getUserId());
        return token;
    }

    /**
     * Signs Ann up with the phone number that ordering asks for, and puts one line of lattes
     * (item 11) at this price in the emptied cart, as the menu item screen does.
     *
     * @return the order-ahead repository that holds the cart.
     */
    public static IxleTraRepository annWithLattes(final ApiServer server, final long priceCents,
            final int quantity) throws JSONException {
        ann(server);
        final IxleTraRepository repository =
                new IxleTraRepository(RuntimeEnvironment.getApplication());
        repository.clearCart();
        repository.saveUser(new GsonModelFactory<>("user", User.class, true)
                .from("{\"user\":{\"id\":1,\"phone\":\"6175550100\"}}")).toBlocking().first();
        repository.saveCartItems(Collections.singletonList(new IxleTraCartItem(
                new MonetaryValue(priceCents), "", null, 11, "Latte", Collections.emptyMap(),
                quantity, null, null, null)));
        return repository;
    }

    /**
     * Signs Ann up with one saved delivery address.
     *
     * @return her user id.
     */
    public static long annWithAddress(final ApiServer server, final String street,
            final String locality, final String region, final String postalCode) {
        final long userId = ann(server).getUserId();
        final JsonObject address = new JsonObject();
        address.addProperty("street_address", street);
        address.addProperty("locality", locality);
        address.addProperty("region", region);
        address.addProperty("postal_code", postalCode);
        server.addUserAddress(userId, address);
        return userId;
    }
}
