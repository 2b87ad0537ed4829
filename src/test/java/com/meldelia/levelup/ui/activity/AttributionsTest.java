/*
 * Builds the attributions screen by its action, finds its WebView and polls until content is
 * loaded into it. The loaded data is Base64-decoded and its opening and closing markup are
 * checked, then the activity's loaded flag is read directly.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/** Attributions: both raw attribution pages are shown, loaded once. */
@RunWith(RobolectricTestRunner.class)
public class AttributionsTest {

    @Test
    public void attributionsShowBothRawPagesAndAreMarkedLoaded() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final ActivityController<AttributionsActivity> controller = Robolectric.buildActivity(
                AttributionsActivity.class, new Intent(context.getString(
                        R.string.levelup_activity_attributions)).setPackage(context.getPackageName()))
                .setup();
        final ShadowWebView web = Shadows.shadowOf(
                (WebView) controller.get().findViewById(R.id.levelup_activity_content));
        // Up to 100 polls of 50 ms, about five seconds, idling the main looper until loadData has
        // been called.
        for (int i = 0; i < 100 && web.getLastLoadData() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The data handed to the WebView is Base64-encoded, so it is decoded and read as UTF-8
        // before the text checks.
        final String html = new String(Base64.decode(web.getLastLoadData().data, Base64.DEFAULT),
                StandardCharsets.UTF_8);
        assertTrue(html.startsWith("<body><h2>Open source libraries</h2>"));
        assertTrue(html.endsWith("used under their own terms.</p></body>"));
        // The field is read straight from the activity, so the test sits in the same package as
        // the activity.
        assertTrue(controller.get().mDidLoadAttributionHtml);
    }
}
