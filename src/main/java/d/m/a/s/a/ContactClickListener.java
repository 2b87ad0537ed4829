/*
 * Starts an activity on click through an implicit intent whose action comes from a string
 * resource, pinned to the app's own package, carrying the screen's support FAQ attached by
 * LevelUpSupportActivity.putFaq.
 */
package d.m.a.s.a;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.ContactSupportFaqActivity;
import com.meldelia.levelup.ui.activity.LevelUpSupportActivity;

import app.resources.strings.StringResourceIds;

/**
 * The contact screen's e-mail button: opens the support ticket form for the same question.
 */
public final class ContactClickListener implements View.OnClickListener {

    @NonNull
    private final ContactSupportFaqActivity activity;

    /**
     * @param activity the contact screen.
     */
    public ContactClickListener(@NonNull final ContactSupportFaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // The package restriction stops the action resolving to another app's activity that
        // declares the same action.
        final Intent intent = new Intent(activity.getString(
                StringResourceIds.levelup_activity_levelup_support_ticket))
                .setPackage(activity.getPackageName());
        LevelUpSupportActivity.putFaq(intent, activity.getSupportFaq());
        activity.startActivity(intent);
    }
}
