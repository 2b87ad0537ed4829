/*
 * Checks the contact-support screen for an FAQ question. The test adds a location and an order at
 * it to the stub API for the logged-in user, then opens ContactSupportFaqActivity with the
 * question. It then checks that the header shows the question and the location's name, that the
 * phone button dials the location, and that the email button opens a support ticket carrying the
 * same question.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.model.SupportFaq;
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
import stubs.api.BackgroundRoutes;
import stubs.api.LocationsRoutes;

/** Contact support: the question, the last order's location phone (GET v15 orders, locations). */
@RunWith(RobolectricTestRunner.class)
public class ContactSupportTest {

    /**
     * A fresh stub API server for each test, started before it and stopped after it, so tests
     * share no server data.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void lastOrdersLocationCanBeCalledAndTheQuestionMailed() throws Exception {
        final long userId = LoggedIn.ann(server).getUserId();
        // The route returns the new location as JSON, and its "id" links the order below to this
        // location.
        final long locationId = LocationsRoutes.addLocation(3, "Cafe", "Downtown", "1 Main St",
                "(617) 555-0100", 42.35, -71.06).get("id").getAsLong();
        // The order at this location makes it the user's last order, which the screen reads to
        // fill "Contact Downtown" and the phone button.
        BackgroundRoutes.addOrder(userId, locationId, "Downtown");

        final Context context = RuntimeEnvironment.getApplication();
        // The activity is reached by its action string, scoped to this app's package, and the
        // intent is handed to ContactSupportFaqActivity.start before the activity is built from
        // it.
        final Intent intent = new Intent(context.getString(R.string.levelup_activity_contact_support))
                .setPackage(context.getPackageName());
        ContactSupportFaqActivity.start(intent, new SupportFaq("Where are my points?", "CONTACT"));
        final Activity activity = Robolectric.buildActivity(ContactSupportFaqActivity.class, intent)
                .setup().get();
        final View phone = activity.findViewById(R.id.levelup_faq_support_contact_phone_button);
        final TextView subtitle = activity.findViewById(R.id.levelup_faq_contact_header_subtitle);
        // The data loads in the background, so this polls until the phone button is visible and
        // the subtitle has text. The cap is 150 rounds of 20 ms, about 3 s, and a timeout only
        // shows up as a failed assert below.
        for (int i = 0; i < 150 && (phone.getVisibility() != View.VISIBLE
                || subtitle.getText().length() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("Where are my points?",
                ((TextView) activity.findViewById(R.id.levelup_faq_contact_header_title)).getText().toString());
        assertEquals("Contact Downtown", subtitle.getText().toString());
        phone.performClick();
        // Only the digits are dialed: "(617) 555-0100" becomes tel:6175550100.
        assertEquals("tel:6175550100", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.levelup_faq_support_contact_email_button).performClick();
        // getNextStartedActivity takes intents off a queue, and the dial intent was taken at the
        // phone check, so this returns the intent the email button started.
        final Intent ticket = shadowOf(activity).getNextStartedActivity();
        assertEquals(context.getString(R.string.levelup_activity_levelup_support_ticket), ticket.getAction());
        assertEquals("Where are my points?", ((SupportFaq) ticket.getParcelableExtra(
                LevelUpSupportActivity.EXTRA_FAQ)).getQuestion());
    }
}
