/*
 * Tests the email-preferences screen against a fresh stub API server. Before each test, setUp logs
 * a user in and sets app attributes that describe one provider with two mailing lists. The test
 * marks one list as already chosen on the user's custom attributes, then opens the screen and
 * waits for two rows. It checks the second box, taps update and waits for the screen to finish.
 * Finally it reads both acquisition ids back from the same user JSON.
 */
package com.meldelia.levelup.ui.screen.subscriptions;

import static com.meldelia.levelup.ui.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.api.ApiServer;
import stubs.api.RewardsRoutes;

/**
 * Email preferences: the app's mailing lists are listed, checked as the user chose them; a list
 * checked and saved with update is kept on the user, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        // The attributes below are set on the stub server after login.
        LoggedIn.ann(server);
        final RewardsRoutes app = RewardsRoutes.of(server);
        app.setAppAttribute("subscription_providers", "mailer");
        // Names the two lists, with a space after the comma, that the loop below describes.
        app.setAppAttribute("mailer_list_ids", "news, offers");
        // Each list gets four attributes keyed by its name; for "news" the acquisition id is
        // "app-news" and the checkbox copy is "Send me news".
        for (final String list : new String[]{"news", "offers"}) {
            app.setAppAttribute("mailer_list_" + list + "_acquisition_id", "app-" + list);
            app.setAppAttribute("mailer_list_" + list + "_checkbox_copy", "Send me " + list);
            app.setAppAttribute("mailer_list_" + list + "_default_state", "true");
            app.setAppAttribute("mailer_list_" + list + "_terms_url",
                    "https://example.com/" + list);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * RecyclerView creates child views only when laid out, so the list is measured and laid out at
     * 480 by 800 before a row is read. position indexes the laid-out children, not adapter
     * positions.
     */
    private static CheckBox checkBox(final RecyclerView list, final int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position).findViewById(R.id.levelup_subscriptions_item_checkbox);
    }

    @Test
    public void aListCheckedIsSavedOnTheUserAndTheScreenCloses() throws Exception {
        // The stub server's own JSON for the user; the assertions at the end read the saved ids
        // back from it.
        final JsonObject saved =
                server.user("ann@example.com").getAsJsonObject("custom_attributes");
        // Putting a list's acquisition id on the user is what marks that list as chosen, so the
        // news row should start checked.
        saved.addProperty("mailer_list_news_acquisition_id", "app-news");
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_subscriptions))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity activity =
                Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.levelup_fragment_subscription_list);
        // Rows come from an asynchronous load, so the test waits for both before reading
        // checkboxes.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Send me news", checkBox(list, 0).getText().toString());
        assertTrue(checkBox(list, 0).isChecked());
        // Not chosen yet: the list's default state is for the hosts that ask for it.
        assertFalse(checkBox(list, 1).isChecked());

        // Checks the offers list, which started unchecked.
        checkBox(list, 1).performClick();
        activity.findViewById(R.id.levelup_subscriptions_update_button).performClick();
        // Update saves and then finishes the screen, so finishing marks the save as done.
        await(activity::isFinishing);
        // The news list stays chosen and the offers list is now recorded on the user as well.
        assertEquals("app-news", saved.get("mailer_list_news_acquisition_id").getAsString());
        assertEquals("app-offers", saved.get("mailer_list_offers_acquisition_id").getAsString());
    }
}
