/*
 * Starts the add card screen when the card list's add button is clicked, with the intent built by
 * the analytics helper from a string resource id.
 */
package app.client.sdk.ui.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.StringResourceIds;

/**
 * The card list's add button: opens the add card screen.
 */
public final class CardButtonListener implements View.OnClickListener {

    @NonNull
    private final Fragment fragment;

    public CardButtonListener(@NonNull final Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // requireContext throws when the fragment is not attached, so a click that lands after
        // detach fails here.
        fragment.startActivity(AnalyticsHelper.createIntent(fragment.requireContext(),
                StringResourceIds.levelup_activity_add_card));
    }
}
