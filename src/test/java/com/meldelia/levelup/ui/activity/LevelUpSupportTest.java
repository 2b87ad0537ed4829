/*
 * Fills LevelUpSupportActivity's feedback text and category spinner, then submits. A chosen
 * category reaches the local ApiServer's ticket list through BackgroundRoutes and shows the bottom
 * confirmation dialog. Spinner position 0 instead puts a blank-field error on the category text
 * and sends nothing. The user is logged in before each test, in startServer.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;
import stubs.api.BackgroundRoutes;

/** Support ticket: category and feedback go to POST v14 tickets and the confirmation shows. */
@RunWith(RobolectricTestRunner.class)
public class LevelUpSupportTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        // Logging in right after the server starts means every test opens the activity with a
        // session.
        LoggedIn.ann(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Sets the feedback and spinner position before tapping submit. The looper is idled between
     * the two so the spinner's selection callback has run before submit.
     */
    private LevelUpSupportActivity open(final String feedback, final int category) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_levelup_support_ticket))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final LevelUpSupportActivity activity =
                Robolectric.buildActivity(LevelUpSupportActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.levelup_faq_support_feedback_text)).setText(feedback);
        ((Spinner) activity.findViewById(R.id.levelup_category_spinner)).setSelection(category);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.levelup_faq_support_submit_button).performClick();
        return activity;
    }

    @Test
    public void ticketIsSentWithItsCategoryAndConfirmed() throws Exception {
        // Spinner position 2 is the category the server receives as missed_points.
        final LevelUpSupportActivity activity = open("The app lost my points", 2);

        // Up to 100 polls of 50 ms for the dialog to show.
        for (int i = 0; i < 100 && !activity.getBottomConfirmationDialog().isShowing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.getBottomConfirmationDialog().isShowing());
        final JsonObject ticket = BackgroundRoutes.tickets().get(0);
        assertEquals("missed_points", ticket.get("category").getAsString());
        // The body begins with the typed feedback and a newline; what follows is not checked.
        assertTrue(ticket.get("body").getAsString().startsWith("The app lost my points\n"));
    }

    @Test
    public void missingCategoryIsAFieldErrorAndSendsNothing() {
        // Position 0 holds no category, so validation fails before any request is made.
        final LevelUpSupportActivity activity = open("The app lost my points", 0);

        // The error sits on the category_text view inside the spinner, not on the spinner itself.
        final TextView category = activity.findViewById(R.id.levelup_category_spinner)
                .findViewById(R.id.category_text);
        assertEquals(activity.getString(R.string.levelup_global_error_field_cannot_be_blank),
                category.getError().toString());
        // Checked right after the click, with no wait, since validation has already failed by
        // then.
        assertTrue(BackgroundRoutes.tickets().isEmpty());
    }
}
