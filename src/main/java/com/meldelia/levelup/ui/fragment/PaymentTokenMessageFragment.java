/*
 * Shows a tappable message for the current payment token in a text view that slides in when a
 * message appears and slides out when it disappears. onResume starts a loader whose
 * PaymentTokenLoaderCallbacks give this fragment to their base class through getFragment.
 * updateMessageVisibility derives the text from paymentToken via getMessageText. Tapping the
 * message opens the select-payment-type screen only when the token's action matches the
 * add-payment-method action.
 */
package com.meldelia.levelup.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.meldelia.levelup.core.model.PaymentToken;

import app.loyalty.sdk.ui.R;
import app.loyalty.sdk.ui.internal.SlideUpListener;
import app.loader.callback.TokenMessageCallbacks;
import app.util.IdGenerator;
import app.loyalty.sdk.ui.util.PaymentTokenAction;
import d.k.a.a.f.g.i_2;

/**
 * Shows messages that are related to payment tokens.
 */
public class PaymentTokenMessageFragment extends Fragment {

    public static final int loaderId = IdGenerator.nextId();

    /**
     * The {@link TextView} showing the message.
     */
    public TextView messageText;

    /**
     * The {@link PaymentToken}, if available.
     */
    public PaymentToken paymentToken;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public PaymentTokenMessageFragment() {
    }

    /**
     * Update the message text view and ensure it's visibility matches the current message text.
     */
    public void updateMessageVisibility() {
        final String message = getMessageText();

        // The text is set on every call, but an animation starts only when visibility has to
        // change, so repeated calls in the same state do not restart it.
        messageText.setText(message);

        final boolean noMessage = TextUtils.isEmpty(message);
        final boolean isShowingMessage = View.VISIBLE == messageText.getVisibility();

        if (noMessage && isShowingMessage) {
            hideMessage();
        } else if (!noMessage && !isShowingMessage) {
            showMessage();
        }
    }

    /**
     * @return the message to show for the payment token, or null if there is none
     */
    @Nullable()
    public String getMessageText() {
        if (null == paymentToken) {
            return null;
        }

        final CharSequence message = paymentToken.getMessage();

        if (TextUtils.isEmpty(message)) {
            return null;
        }

        // A non-empty override resource replaces the token's message, but only when the token has
        // one; with no token or an empty message the result is null and the view hides.
        final String messageOverride = getString(
                R.string.levelup_code_screen_payment_message_override);

        if (!TextUtils.isEmpty(messageOverride)) {
            return messageOverride;
        }

        return paymentToken.getMessage();
    }

    /**
     * Pick the matching action for this token and launch it - if we have something to handle it.
     */
    public void startAddPaymentIfRequested() {
        if (null == paymentToken) {
            return;
        }

        final String actionString = paymentToken.getAction();

        if (null == actionString) {
            return;
        }

        PaymentTokenAction action = null;

        // Matching is case-insensitive against each constant's value. An unknown action leaves
        // action null and nothing launches, and the same holds for any action other than
        // ADD_PAYMENT_METHOD.
        for (final PaymentTokenAction candidate : PaymentTokenAction.values()) {
            if (candidate.value.equalsIgnoreCase(actionString)) {
                action = candidate;
                break;
            }
        }

        if (PaymentTokenAction.ADD_PAYMENT_METHOD == action) {
            startActivity(i_2.a(requireContext(),
                    R.string.levelup_activity_select_payment_type));
        }
    }

    /**
     * Handles clicks on the message view.
     */
    public void onMessageClick(@Nullable final View view) {
        startAddPaymentIfRequested();
    }

    @Override()
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_payment_token_message, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // initLoader reuses the loader already registered under loaderId, so resuming again does
        // not start a new load.
        LoaderManager.getInstance(this).initLoader(loaderId, null,
                new PaymentTokenLoaderCallbacks(getActivity()));
    }

    @Override()
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        messageText = (TextView) i_2.a(view,
                R.id.levelup_payment_token_message);

        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onMessageClick(v);
            }
        });
    }

    /**
     * Enqueue an animation to show the message container/view.
     */
    public void showMessage() {
        final Animation slideDown = AnimationUtils.loadAnimation(getContext(),
                R.anim.levelup_payment_message_slide_down);

        // Visibility is set before the slide-down starts so the animation is drawn.
        messageText.setVisibility(View.VISIBLE);
        messageText.startAnimation(slideDown);
    }

    /**
     * Enqueue an animation to hide the message container/view.
     */
    public void hideMessage() {
        final Animation slideUp = AnimationUtils.loadAnimation(requireActivity(),
                R.anim.levelup_payment_message_slide_up);

        // Unlike showMessage, this method does not change visibility; anything that happens after
        // the slide-up is left to the SlideUpListener built with this fragment.
        slideUp.setAnimationListener(new SlideUpListener(this));
        messageText.startAnimation(slideUp);
    }

    /**
     * Base listener for the slide up animation of the message view.
     */
    public abstract static class SlideUpAnimationListener implements Animation.AnimationListener {
        /**
         * Start and repeat need no handling, so subclasses only have to implement onAnimationEnd.
         */
        @Override
        public void onAnimationRepeat(final Animation animation) {
        }

        @Override
        public void onAnimationStart(final Animation animation) {
        }
    }

    /**
     * Retrieves a {@link PaymentToken}.
     */
    public final class PaymentTokenLoaderCallbacks
            extends TokenMessageCallbacks<PaymentToken> {

        public PaymentTokenLoaderCallbacks(@NonNull final Activity activity) {
            super(activity);
        }

        @NonNull
        @Override
        protected PaymentTokenMessageFragment getFragment() {
            // Returns the enclosing fragment so the base callbacks can reach it.
            return PaymentTokenMessageFragment.this;
        }
    }
}
