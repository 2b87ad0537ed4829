/*
 * Forwards every click on its view to the subscription screen's submit-button subject as a
 * SUBSCRIPTION_CLICK event, so the screen handles taps in its reactive stream.
 */
package app.subscriptions.ui;

import android.view.View;

import com.meldelia.levelup.ui.screen.subscriptions.SubscriptionActivity;

import com.meldelia.levelup.ui.screen.subscriptions.state.ErrorStates;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final SubscriptionActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The clicked view is ignored, so every view that shares this listener emits the same
        // event.
        this.activity.getSubmitButtonClickSubject().onNext(ErrorStates.SubscriptionEventConstants.SUBSCRIPTION_CLICK);
    }

    public SubscriptionClickListener(SubscriptionActivity subscriptionActivity) {
        this.activity = subscriptionActivity;
    }
}
