/*
 * Turns a NavigationEvent into an Android Intent and starts it through the IntentLauncher given at
 * construction. Directions become a map intent built from latitude and longitude, and phone clicks
 * become a dial intent for the number. Both intents are started with the same
 * startIntentWithDefaults call.
 */
package app.ixletra.navigation;

import android.content.Intent;

import d.m.a.c.intents.IntentLauncher;
import com.example.app.ui.event.handler.EventHandler;
import kotlin.jvm.internal.Intrinsics;

/** Handles {@link NavigationEvent}s. */
public final class NavigationEventHandler implements EventHandler<NavigationEvent> {

    public final IntentLauncher navigationHelper;

    public NavigationEventHandler(IntentLauncher navigationHelper) {
        if (navigationHelper == null) {
            Intrinsics.checkNotNullParameter(navigationHelper, "navigationHelper");
            throw null;
        } else {
            this.navigationHelper = navigationHelper;
        }
    }

    @Override
    public void navigate(NavigationEvent navigationEvent) {
        if (navigationEvent == null) {
            Intrinsics.checkNotNullParameter(navigationEvent, "navigationEvent");
            throw null;
        } else if (navigationEvent instanceof NavigationEvent.DirectionClicked) {
            IntentLauncher launcher = this.navigationHelper;
            NavigationEvent.DirectionClicked directions = (NavigationEvent.DirectionClicked) navigationEvent;
            double latitude = directions.latitude;
            double longitude = directions.longitude;
            Intent mapIntent = launcher.createMapIntent(latitude, longitude);
            // The launcher is passed as the first argument because startIntentWithDefaults is
            // called statically on IntentLauncher.
            IntentLauncher.startIntentWithDefaults(launcher, mapIntent, null, 2);
        } else if (navigationEvent instanceof NavigationEvent.PhoneClicked) {
            IntentLauncher launcher = this.navigationHelper;
            NavigationEvent.PhoneClicked phoneClicked = (NavigationEvent.PhoneClicked) navigationEvent;
            String phoneNumber = phoneClicked.phoneNumber;
            Intent phoneIntent = launcher.createDialIntent(phoneNumber);
            IntentLauncher.startIntentWithDefaults(launcher, phoneIntent, null, 2);
        }
    }
}
