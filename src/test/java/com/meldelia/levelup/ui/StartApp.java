package com.meldelia.levelup.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubs.api.ApiServer;

/**
 * The README's start command: Android's start under Robolectric, beside the server stand-in. The
 * manifest's application is created, then the launcher activity, and each activity it goes on to
 * start, in turn; the screen it ends on is reported with its visible texts. Not part of the test
 * run (no "Test" in its name).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        final ApiServer server = ApiServer.start();
        // The finally block stops the server even when run() throws, so the server does not
        // outlive this test.
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        // The query is limited to this app's package, so only its own manifest's launcher entries
        // can match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // With no launcher entry nothing is built and shown stays null; returning here keeps the
        // code below from dereferencing it.
        if (launchers.isEmpty()) {
            System.out.println("The manifest declares no launcher activity yet.");
            return;
        }
        // setClassName turns the query intent into an explicit one; with several launcher entries
        // only the first one the package manager returns is used.
        Intent next = launch.setClassName(RuntimeEnvironment.getApplication(),
                launchers.get(0).activityInfo.name);
        Activity shown = null;
        // The cap of 10 hops ends a chain of activities that keep starting one another; next
        // becomes null once nothing more is started.
        for (int hop = 0; next != null && hop < 10; hop++) {
            final Class<? extends Activity> type;
            try {
                // Class.forName fails for a class the manifest names but the build does not
                // contain, which ends the chain below.
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("Next: " + next.getComponent().getClassName()
                        + " (declared, not in the build yet)");
                break;
            }
            // setup() drives the activity through create, start and resume; shown always holds the
            // last activity built, so after the loop it is the screen the app ends on.
            shown = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("Started: " + type.getName());
            next = nextStarted();
            // An intent given only an action has no component; it is resolved to the first
            // matching activity, or ends the chain when nothing matches.
            if (next != null && next.getComponent() == null) {
                List<ResolveInfo> match = RuntimeEnvironment.getApplication().getPackageManager()
                        .queryIntentActivities(next, 0);
                next = match.isEmpty() ? null : next.setClassName(RuntimeEnvironment.getApplication(),
                        match.get(0).activityInfo.name);
            }
        }
        System.out.println("Showing: " + shown.getClass().getName()
                + (shown.isFinishing() ? " (finishing)" : ""));
        print(shown.getWindow().getDecorView());
    }

    /**
     * The next activity the app starts, waiting a few seconds for its loaders and requests; the
     * system's permission dialog is reported and passed over.
     */
    private static Intent nextStarted() throws InterruptedException {
        // Up to 60 polls of 50 ms, about three seconds; each poll idles the main looper so work
        // posted to it, such as loader results, runs before the check.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            final Intent next =
                    Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The permission request is printed and skipped, and polling goes on for the next real
            // start.
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                System.out.println("Asked: the system's permission dialog");
            } else if (next != null) {
                return next;
            }
        }
        // A null here means nothing else was started within the wait, which ends run()'s loop.
        return null;
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree, so children of a GONE or
        // INVISIBLE group are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; an EditText is a TextView, so its typed contents are printed as
        // well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in their layout order, so texts print top-down as
            // declared.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
