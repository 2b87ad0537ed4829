/*
 * Opens the web-ordering screens against a stub API server and checks the page each one loads or
 * launches. Each test starts the server, logs in and grants location permissions. The ordering
 * tests then store the server's app constants through the content provider before opening a
 * screen. Screens are opened by action string through open, and loadedWebView pumps the main
 * looper until the content WebView has loaded a URL. The expected URLs carry the screen's own
 * access token, which differs from the login token, and the coordinates supplied by the
 * DeviceLocation shadow.
 */
package com.meldelia.levelup.ui.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.factory.json.AppConstantsJsonFactory;
import com.meldelia.levelup.ui.DeviceLocation;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.ExternalOnlineOrderingActivity;
import com.meldelia.levelup.ui.activity.MenuActivity;
import com.meldelia.levelup.ui.activity.OnlineOrderingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.provider.AppConstantsContract;
import stubs.api.ApiServer;

/**
 * Web ordering: a downgraded token, the app constants' URL templates and the device's location
 * make the page each screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class)
public class WebOrderingTest {

    /**
     * The stub server's root on the loopback address; every expected URL is built from it.
     */
    private static final String BASE = "http://127.0.0.1:" + ApiServer.PORT + "/";

    private ApiServer server;
    /**
     * The login token, kept so the test can show that the screen's token is a different one.
     */
    private AccessToken token;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        token = LoggedIn.ann(server);
        // Location is granted by default here; the no-fix test denies it again before opening its
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores the server's app constants, as the home screen's refresh does. */
    private static void refreshAppConstants() throws Exception {
        // Reads the whole response body as UTF-8, parses it with AppConstantsJsonFactory and
        // inserts the resulting values at the provider's URI; an error status makes openStream
        // throw before anything is stored.
        final String body = new String(new URL(BASE + "v15/apps/1/app_constants?api_key="
                + ApiServer.API_KEY).openStream().readAllBytes(), StandardCharsets.UTF_8);
        final Context context = RuntimeEnvironment.getApplication();
        context.getContentResolver().insert(AppConstantsContract.getContentUri(context),
                AppConstantsContract.toContentValues(
                        new AppConstantsJsonFactory().from(new JSONObject(body))));
    }

    private static <T extends FragmentActivity> T open(final Class<T> type, final String action) {
        // The action is the activity package prefix plus the given suffix, and setPackage limits
        // resolution to the app's own package.
        final Intent intent = new Intent("com.meldelia.levelup.ui.activity." + action)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about five seconds), idling the main looper each round
     * so posted work runs; it returns the view once it has loaded a URL, or null on time-out.
     */
    private static WebView loadedWebView(final Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            final WebView view = activity.findViewById(R.id.levelup_fragment_content);
            if (view != null && shadowOf(view).getLastLoadedUrl() != null) {
                return view;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void onlineOrderingOpensTheFilledInUrlWithADowngradedToken() throws Exception {
        refreshAppConstants();
        final OnlineOrderingActivity activity = open(OnlineOrderingActivity.class, "ONLINE_ORDERING");

        final WebView view = loadedWebView(activity);
        assertNotNull(view);
        final String url = shadowOf(view).getLastLoadedUrl();
        // The screen's token is read from its accessToken field, the value expected in the URL's
        // token parameter.
        final String downgraded = activity.accessToken.getAccessToken();
        // The template is expected to be filled with that token and the shadow's coordinates,
        // 42.35 and -71.06.
        assertEquals(BASE + "order_online?token=" + downgraded + "&lat=42.35&lng=-71.06", url);
        // A plain request to the filled-in URL must answer 200 from the stub server.
        assertEquals(200, ((java.net.HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        // The screen's token must differ from the login token.
        assertEquals(false, downgraded.equals(token.getAccessToken()));
    }

    @Test
    public void withoutALocationFixNothingOpens() throws Exception {
        // Denying both location permissions before the screen opens leaves it without a fix.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        refreshAppConstants();
        final OnlineOrderingActivity activity = open(OnlineOrderingActivity.class, "ONLINE_ORDERING");
        // Waits at most about two seconds (40 rounds of 50 ms) for the token, so the assertions
        // check the state after it arrives.
        for (int i = 0; i < 40 && activity.accessToken == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertNotNull(activity.accessToken);
        // With a token but no fix, no WebView is present and the progress indicator stays visible.
        assertNull(activity.findViewById(R.id.levelup_fragment_content));
        assertEquals(android.view.View.VISIBLE,
                activity.findViewById(android.R.id.progress).getVisibility());
    }

    @Test
    public void externalOrderButtonOpensTheOrderingPage() throws Exception {
        refreshAppConstants();
        final ExternalOnlineOrderingActivity activity = open(ExternalOnlineOrderingActivity.class,
                "EXTERNAL_ONLINE_ORDERING");
        // Waits up to about five seconds for the token; the extra idle afterwards runs UI work
        // posted when the token arrived, before the button is clicked.
        for (int i = 0; i < 100 && activity.accessToken == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.levelup_order_button).performClick();

        // The button hands the page to an outside activity as an ACTION_VIEW intent, and no
        // WebView loads it.
        final Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(BASE + "order_online?token=" + activity.accessToken.getAccessToken()
                + "&lat=42.35&lng=-71.06", browser.getDataString());
    }

    @Test
    public void menuShowsTheAppsMenuPage() throws Exception {
        // No constants are stored in this test, yet the menu page is still expected at the
        // server's menu path.
        final MenuActivity activity = open(MenuActivity.class, "MENU");

        final WebView view = loadedWebView(activity);
        assertNotNull(view);
        assertEquals(BASE + "menu", shadowOf(view).getLastLoadedUrl());
    }
}
