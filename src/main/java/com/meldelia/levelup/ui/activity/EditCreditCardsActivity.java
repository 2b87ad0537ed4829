/*
 * Shows the user's credit cards in an editing fragment and refreshes the card list each time
 * fragments resume. EditCreditCardsFragment supplies worker fragments for deleting and activating
 * a card, each carrying a CreditCardEditCallback for that card.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.ui.callback.CreditCardEditCallback;
import com.meldelia.levelup.ui.callback.CreditCardsRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractEditCreditCardsFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import network.upload.ApiResponse;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

/**
 * Shows the user's credit cards for editing.
 */
@Deprecated
public class EditCreditCardsActivity extends AbstractSecureLevelUpActivity {

    public static final class EditCreditCardsFragment extends AbstractEditCreditCardsFragment {

        @Override
        public LevelUpWorkerFragment<?> createDeleteWorker(
                final ApiResponse request,
                final CreditCard creditCard) {
            // Delete and activate differ only in the boolean passed to CreditCardEditCallback:
            // false here, true for activate.
            return LevelUpWorkerFragment.newInstance(request, new
                    CreditCardEditCallback(false, creditCard));
        }

        @Override
        public LevelUpWorkerFragment<?> createActivateWorker(
                final ApiResponse request,
                final CreditCard creditCard) {
            return LevelUpWorkerFragment.newInstance(request, new CreditCardEditCallback(true,
                    creditCard));
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.levelup_activity_edit_credit_cards);

        setTitle(StringResourceIds.levelup_title_edit_cards);

        // Added only on first creation; after recreation the fragment manager restores the
        // existing fragment, so adding again would stack a duplicate under the same tag.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            final AbstractEditCreditCardsFragment editCardFrag =
                    new EditCreditCardsFragment();

            final FragmentTransaction backStackRecord = (FragmentTransaction) transaction;
            // Operation 1 adds the fragment to the container.
            backStackRecord.add(IdRes.levelup_activity_content, editCardFrag,
                    EditCreditCardsFragment.class.getName());
            backStackRecord.commit();
        }
    }

    /**
     * Overrides the base-class hook with no action, so the locked value passed in has no effect
     * here.
     */
    @Override
    public void setLocked(final boolean locked) {
        // no-op
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();

        // Runs on every resume, so the card list is refreshed each time the screen comes back to
        // the foreground.
        CreditCardsRefreshCallback.refresh(getApplicationContext(),
                getSupportFragmentManager());
    }
}
