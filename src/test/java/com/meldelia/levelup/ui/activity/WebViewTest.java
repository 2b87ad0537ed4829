/*
 * Launches the web page screen with the legal URL and a title as extras. It then checks the
 * screen's title and the URL its WebView was last asked to load.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The web page screen: opened by its action with a URL and a title, it loads the URL. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Test
    public void webPageLoadsTheGivenUrlUnderTheGivenTitle() {
        final Context context = RuntimeEnvironment.getApplication();
        final String url = context.getString(R.string.levelup_url_legal);
        final Intent intent = new Intent(context.getString(R.string.levelup_activity_webview))
                .setPackage(context.getPackageName())
                .putExtra(WebViewActivity.EXTRA_URL, url)
                .putExtra(WebViewActivity.EXTRA_TITLE, "Terms");
        // setup takes the activity through resume, so its WebView exists before the checks.
        final Activity activity = Robolectric.buildActivity(WebViewActivity.class, intent)
                .setup().get();

        assertEquals("Terms", activity.getTitle().toString());
        final WebView webView = activity.findViewById(R.id.levelup_fragment_content);
        // Robolectric's WebView shadow records the requested URL without fetching anything, so no
        // network is involved.
        assertEquals(url, Shadows.shadowOf(webView).getLastLoadedUrl());
    }
}
