/*
 * Tests the FAQ landing screen against app attributes set on the stub rewards routes. Attributes
 * named sorting_question_<n> become list rows ordered by n. A matching _destination attribute
 * sends a row's tap to a web view; without one the tap opens a support ticket carrying the
 * question. With no such attributes, the screen finishes and opens the support ticket screen
 * instead.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldelia.levelup.core.model.SupportFaq;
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
import stubs.api.RewardsRoutes;

/**
 * The FAQ landing: the app constants' sorting questions, in their number's order, each leading
 * where its destination says; without questions the support ticket screen opens instead.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqLandingTest {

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
    public void questionsAreListedInOrderAndLeadToTheirDestinations() throws Exception {
        final RewardsRoutes rewards = RewardsRoutes.of(server);
        // The numbers are chosen so a string sort would put "10" before "2". The list order below
        // shows they are sorted as numbers.
        rewards.setAppAttribute("sorting_question_10", "How do I pay?");
        rewards.setAppAttribute("sorting_question_2", "Can I read the menu?");
        rewards.setAppAttribute("sorting_question_2_destination", "http://127.0.0.1:18080/menu");
        // This key does not follow the sorting_question pattern, so it adds no row and the count
        // stays 2.
        rewards.setAppAttribute("faq_title", "Not a question");
        final Activity faq = open();
        final RecyclerView list = faq.findViewById(R.id.levelup_faq_recycler_view);
        // The questions load in the background, so this polls until the adapter is set and at
        // least two rows are laid out. The cap is 150 rounds of 20 ms.
        for (int i = 0; i < 150 && (list.getAdapter() == null || list.getChildCount() < 2); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Can I read the menu?", rowText(list, 0));
        assertEquals("How do I pay?", rowText(list, 1));

        // Question 2 has a destination, so its tap opens the web view with that URL.
        list.getChildAt(0).performClick();
        final Intent web = shadowOf(faq).getNextStartedActivity();
        assertEquals(faq.getString(R.string.levelup_activity_webview), web.getAction());
        assertEquals("http://127.0.0.1:18080/menu", web.getStringExtra(WebViewActivity.EXTRA_URL));

        // Question 10 has no destination, so its tap falls back to a support ticket carrying the
        // question.
        list.getChildAt(1).performClick();
        final Intent ticket = shadowOf(faq).getNextStartedActivity();
        assertEquals(faq.getString(R.string.levelup_activity_levelup_support_ticket),
                ticket.getAction());
        assertEquals("How do I pay?", ((SupportFaq) ticket.getParcelableExtra(
                LevelUpSupportActivity.EXTRA_FAQ)).getQuestion());
    }

    @Test
    public void withoutQuestionsTheSupportTicketScreenOpensInstead() throws Exception {
        final Activity faq = open();
        // No questions were set, so the screen finishes on its own and this waits up to 3 s for
        // that.
        for (int i = 0; i < 150 && !faq.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(faq.isFinishing());
        assertEquals(faq.getString(R.string.levelup_activity_levelup_support_ticket),
                shadowOf(faq).getNextStartedActivity().getAction());
    }

    private static Activity open() {
        final Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(FaqLandingActivity.class,
                new Intent(context.getString(R.string.levelup_activity_support))
                        .setPackage(context.getPackageName())).setup().get();
    }

    /**
     * Reads the text1 view of the row laid out at that child position. It matches the adapter
     * position here because the list is unscrolled.
     */
    private static String rowText(final RecyclerView list, final int position) {
        return ((TextView) list.getChildAt(position).findViewById(android.R.id.text1))
                .getText().toString();
    }
}
