/*
 * Carries out navigation events on the screen: a SnackbarError is rendered through the message
 * binding, an OpenUrl is turned into an Intent and started through the IntentLauncher, and
 * NoNavigation is emitted on the subscriptions handler's completion subject. A NavigationEvent
 * matching none of these ends in NoWhenBranchMatchedException, and an object that is no
 * NavigationEvent fails the cast first.
 */
package app.subscriptions.navigation;

import android.content.Intent;

import com.meldelia.levelup.ui.message.MessageViewBinding;

import d.m.a.c.intents.IntentLauncher;
import com.example.app.ui.event.handler.EventHandler;
import com.meldelia.levelup.ui.screen.subscriptions.handler.SubscriptionsHandler;

import kotlin.NoWhenBranchMatchedException;

public final class NavigationEventHandler implements EventHandler {
    public final IntentLauncher navigationHelper;
    public final MessageViewBinding snackbarBinding;
    public final SubscriptionsHandler subscriptionsHandler;

    public NavigationEventHandler(IntentLauncher navigationHelper2, MessageViewBinding snackbarViewBinding,
            SubscriptionsHandler subscriptionsHandlerActivity) {
        this.navigationHelper = navigationHelper2;
        this.snackbarBinding = snackbarViewBinding;
        this.subscriptionsHandler = subscriptionsHandlerActivity;
    }

    @Override // app.client.lib.ui.event.handler.EventHandler
    public void navigate(Object obj) {
        NavigationEvent navigationEvent = (NavigationEvent) obj;
        if (navigationEvent instanceof NavigationEvent.SnackbarError) {
            this.snackbarBinding.render(((NavigationEvent.SnackbarError) navigationEvent).messageViewState);
        } else if (navigationEvent instanceof NavigationEvent.OpenUrl) {
            String destination = ((NavigationEvent.OpenUrl) navigationEvent).url;
            IntentLauncher launcher = this.navigationHelper;
            // A shared helper builds the Intent from the launcher activity's base context and the
            // URL.
            Intent intent = d.k.a.a.f.g.i_2.a(launcher.activity.getBaseContext(), destination);
            IntentLauncher.startIntent$default(this.navigationHelper, intent, null, 2);
        } else if (navigationEvent instanceof NavigationEvent.NoNavigation) {
            // The NoNavigation event itself is the value pushed to the subject.
            this.subscriptionsHandler.getSubscriptionCompleteSubject().onNext(navigationEvent);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
