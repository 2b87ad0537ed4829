/*
 * Opens InterstitialActivity with a feedback Interstitial and an order UUID in its intent. It
 * fills the rating bar and the comment field, both found by type through find(), and taps the
 * first button found. It then polls the main looper until the activity finishes and reads what the
 * local ApiServer's ShellRoutes recorded for that order.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;
import stubs.api.ShellRoutes;

/** The feedback interstitial after an order: the stars and comment are sent for the order. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The first view of the type under the root, depth first. */
    private static <T extends View> T find(final View root, final Class<T> type) {
        // The root itself is checked first, so a root of the wanted type comes back without its
        // children being searched.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            // Children are searched in index order, each to its full depth before the next, so the
            // first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                final T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when neither the root nor any descendant has the type. The callers here use the
        // result without a null check, so a missing view fails with a NullPointerException.
        return null;
    }

    @Test
    public void feedbackIsSentForTheOrderAndClosesTheScreen() throws Exception {
        LoggedIn.ann(server);
        final Context context = RuntimeEnvironment.getApplication();
        // The question_text set here must come back in the sent feedback, as the last asserts
        // check.
        final JsonObject action = new JsonObject();
        action.addProperty("question_text", "How was your order?");
        // The interstitial and the order UUID travel in the intent extras under the activity's own
        // keys.
        final Intent intent = new Intent(context.getString(R.string.levelup_activity_interstitial))
                .setPackage(context.getPackageName())
                .putExtra(InterstitialActivity.interstitialKey,
                        new Interstitial("feedback", "Thanks!", action))
                .putExtra(InterstitialActivity.orderUuidKey, "order-1");
        final Activity activity = Robolectric.buildActivity(InterstitialActivity.class, intent)
                .setup().get();
        final View content = activity.findViewById(R.id.levelup_activity_content);
        find(content, RatingBar.class).setRating(4f);
        find(content, EditText.class).setText("Hot and fast");
        // The first Button in layout order is taken as the submit button, and the text assert that
        // follows confirms it.
        final View button = find(content, Button.class);
        assertEquals(activity.getString(R.string.levelup_feedback_interstitial_button_text),
                ((Button) button).getText().toString());
        button.performClick();

        // Up to 100 polls of 50 ms. The activity finishing marks the end of the send, so the
        // feedback is read only after this loop.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Looked up by the UUID put in the intent, so feedback filed under any other order would
        // not match.
        final JsonObject sent = ShellRoutes.feedback("order-1");
        assertEquals(4, sent.get("rating").getAsInt());
        assertEquals("Hot and fast", sent.get("comment").getAsString());
        assertEquals("How was your order?", sent.get("question_text").getAsString());
        assertTrue(activity.isFinishing());
    }
}
