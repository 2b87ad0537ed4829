/*
 * Shows the order-processing screen: a tinted frame animation, a chain of timed status messages, a
 * check-back-later countdown, and network-error handling. onViewCreated reads message and duration
 * array resource IDs and a loop type from the arguments, builds a TimedMessageQueue and shows the
 * first message. This fragment is the animation listener, so each message's onAnimationEnd takes
 * the next message from the queue and animates it. The chain stops when the queue position reaches
 * its size or when showNetworkError nulls the queue. The presenter given to setCallbacks receives
 * the dismiss and modify requests from the buttons.
 */
package com.meldelia.levelup.ui.fragment.ixletra;

import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import d.k.a.a.f.g.i_2;

import app.client.core.ui.R;
import app.ixletra.ui.ProcessingAnimationListener;
import app.ixletra.ui.ProcessingTimer;
import app.ixletra.ui.TimedMessage;
import app.ixletra.ui.TimedMessageQueue;
import app.mobile.android.ui.processorder.presenter.ProcessOrderPresenter;
import com.meldelia.levelup.ui.workflow.ProcessOrderStep;

import java.util.ArrayList;
import java.util.List;

/**
 * UI class for displaying the order processing screen for Order Ahead.
 */
public class ProcessingOrderFragment extends Fragment implements Animation.AnimationListener {

    /**
     * Argument keys read in onViewCreated: two hold array resource IDs and one holds the loop
     * type. getInt returns 0 for a key that was never put.
     */
    public static final String messageArrayIdKey =
            i_2.b(ProcessingOrderFragment.class, "messageArrayId");

    public static final String messageDurationArrayIdKey =
            i_2.b(ProcessingOrderFragment.class, "messageDurationArrayId");

    public static final String messageLoopTypeKey =
            i_2.b(ProcessingOrderFragment.class, "messageLoopType");

    public ImageView animationView;

    public Button dismissButton;

    public ImageView errorIconView;

    public TextView messageView;

    /**
     * Built in onViewCreated to run 15 s with 1 s ticks. onStop and pauseMessages cancel it, and
     * resumeMessages restarts it from the full length.
     */
    public CountDownTimer countDownTimer;

    public TextView updateTextView;

    /**
     * Set to null by showNetworkError, which ends the message chain because onAnimationEnd and
     * onViewCreated both check it.
     */
    public TimedMessageQueue messageSequence;

    public ProcessOrderPresenter presenter;

    public static TextView getMessageView(final ProcessingOrderFragment fragment) {
        return fragment.messageView;
    }

    @Override
    public void onAnimationEnd(
            final Animation animation) {
        // Continues while the queue position is below its size; next() advances it. The fade-out
        // offset equals the message duration, so a duration of 3000 starts the fade-out 3000 ms
        // after the set begins, while the fade-in starts at once. With this fragment as the
        // listener again, the end of this set advances to the message after it.
        if (messageSequence != null && messageSequence.pos < messageSequence.messages.size()) {
            final TimedMessage message = messageSequence.next();
            updateTextView.setText(message.text);
            final View view = updateTextView;
            final int duration = message.duration;
            final Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.levelup_fade_in);
            final Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.levelup_fade_out);
            fadeOut.setStartOffset(duration);
            final AnimationSet set = new AnimationSet(false);
            set.addAnimation(fadeIn);
            set.addAnimation(fadeOut);
            set.setAnimationListener(this);
            view.setAnimation(set);
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public View onCreateView(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_order_ahead_processing_order, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelled so that the countdown does not keep running while the screen is stopped.
        countDownTimer.cancel();
        animateView(updateTextView, R.anim.levelup_window_slide_down);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        updateTextView = (TextView) i_2.a(view, R.id.levelup_processing_order_update_text);
        messageView = (TextView) i_2.a(view, R.id.levelup_processing_order_network_message);
        dismissButton = (Button) i_2.a(view, R.id.levelup_processing_order_dismiss_button);
        errorIconView = (ImageView) i_2.a(view, R.id.levelup_processing_order_error_icon);
        animationView = (ImageView) i_2.a(view, R.id.levelup_processing_order_animation);

        final Bundle arguments = getArguments();
        final int messageArrayResource = arguments.getInt(messageArrayIdKey);
        final int durationArrayResource = arguments.getInt(messageDurationArrayIdKey);
        final int loopType = arguments.getInt(messageLoopTypeKey);

        // prepare the messages with their durations
        final String[] messages = getResources().getStringArray(messageArrayResource);
        final int[] durations = getResources().getIntArray(durationArrayResource);
        final List<Integer> durationList = new ArrayList<Integer>();
        // The int array is boxed into a list because TimedMessageQueue takes the durations as a
        // List of Integer.
        for (final int i : durations) {
            durationList.add(Integer.valueOf(i));
        }

        // create message queue
        messageSequence = new TimedMessageQueue(messages, durationList, loopType);

        animationView.setBackgroundResource(R.drawable.levelup_processing_order_animation);
        // The cast requires the background drawable to be an AnimationDrawable. SRC_IN keeps each
        // frame's shape but paints it in the configured color.
        final AnimationDrawable frameAnimation = (AnimationDrawable) animationView.getBackground();
        final @ColorRes int animationColor = R.color.levelup_processing_order_animation_color;
        frameAnimation.setColorFilter(
                ContextCompat.getColor(requireActivity(), animationColor),
                PorterDuff.Mode.SRC_IN);
        frameAnimation.start();

        // start the countdown timer
        countDownTimer = new ProcessingTimer(
                this, 15000L, 1000L);
        countDownTimer.start();

        if (messageSequence != null && messageSequence.pos < messageSequence.messages.size()) {
            final TimedMessage message = messageSequence.next();
            updateTextView.setText(message.text);

            // In test builds no animation set is attached, so onAnimationEnd never fires and only
            // the first message appears.
            if (!getResources().getBoolean(R.bool.levelup_test)) {
                final View textView = updateTextView;
                final int duration = message.duration;
                final AnimationSet set = new AnimationSet(false);
                final Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.levelup_window_slide_up);
                // The slide-up is delayed by a resource offset, and the fade-out starts after the
                // message duration, the same timing as later messages use.
                slideUp.setStartOffset(getResources()
                        .getInteger(R.integer.levelup_dynamic_loading_text_enter_start_offset));
                final Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.levelup_fade_out);
                fadeOut.setStartOffset(duration);
                set.addAnimation(slideUp);
                set.addAnimation(fadeOut);
                set.setAnimationListener(this);
                textView.setAnimation(set);
            }
        }
    }

    /**
     * Handles the over time scenario if the online order isn't completed over a timeout.
     */
    public void showCheckBackLater() {
        // Acts only while the network message is hidden. The dismiss action and label are set only
        // if the button is hidden, so a button already shown by showNetworkError keeps its modify
        // action.
        if (!(messageView.getVisibility() == View.VISIBLE)) {
            messageView.setVisibility(View.VISIBLE);
            animateView(messageView, R.anim.levelup_window_slide_up);
            if (dismissButton.getVisibility() != View.VISIBLE) {
                dismissButton.setOnClickListener(view -> {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                            .setTitle(R.string.levelup_order_ahead_processing_order_alert_title)
                            .setMessage(R.string.levelup_order_ahead_processing_order_alert_message)
                            .setNegativeButton(R.string.levelup_order_ahead_processing_order_alert_negative_button, null)
                            .setPositiveButton(R.string.levelup_order_ahead_processing_order_alert_positive_button, (dialog, which) -> {
                                final FragmentManager fragmentManager = requireFragmentManager();
                                // The fragment is looked up by its class-name tag. Only if found
                                // is it removed with slide animations and the presenter told to
                                // dismiss; otherwise nothing happens.
                                final ProcessingOrderFragment fragment = (ProcessingOrderFragment) fragmentManager.findFragmentByTag(ProcessingOrderFragment.class.getName());

                                if (fragment != null) {
                                    final FragmentTransaction transaction =
                                            fragmentManager.beginTransaction();
                                    transaction.setCustomAnimations(R.anim.levelup_window_slide_up, R.anim.levelup_window_slide_down);
                                    transaction.remove(fragment);
                                    transaction.commit();
                                    presenter.callbacks.dismiss();
                                }
                            });
                    builder.show();
                });


                dismissButton.setText(R.string.levelup_order_ahead_processing_order_action_button_check_back_later);
                dismissButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideNetworkMessage() {
        if (messageView.getVisibility() == View.VISIBLE) {
            // The slide-down gets a ProcessingAnimationListener built from this fragment; nothing
            // is animated when the message is not visible.
            final Animation.AnimationListener listener = new ProcessingAnimationListener(this);
            final Animation animation =
                    AnimationUtils.loadAnimation(getContext(), R.anim.levelup_window_slide_down);
            animation.setAnimationListener(listener);
            messageView.setAnimation(animation);
        }
    }

    /**
     * Stops the message chain and the check-back-later timer.
     */
    public void pauseMessages() {
        countDownTimer.cancel();
        updateTextView.clearAnimation();
    }

    /**
     * Starts the check-back-later timer again and goes on with the message chain, unless a
     * message is still being shown.
     */
    public void resumeMessages() {
        // Cancelling before start makes the restart count a full 15 seconds again instead of
        // continuing the old countdown.
        countDownTimer.cancel();
        countDownTimer.start();
        final Animation animation = updateTextView.getAnimation();
        // A missing or finished animation means no message is pending, so the chain advances
        // directly. The animation argument is not used by onAnimationEnd, so null is acceptable
        // here.
        if (animation == null || animation.hasEnded()) {
            onAnimationEnd(animation);
        }
    }

    /**
     * Shows the given text in place of the current processing message.
     *
     * @param message the text to show.
     */
    public void updateMessage(final String message) {
        updateTextView.setText(message);
    }

    /**
     * @param presenter callback reference to pass back to the presenter
     */
    public void setCallbacks(final ProcessOrderPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Animates a view using the supplied animation Id.
     *
     * @param view the target view for the animation.
     * @param animationId the animation Id to use.
     */
    public final void animateView(final View view, final int animationId) {
        final Animation animation = AnimationUtils.loadAnimation(getContext(), animationId);
        view.setAnimation(animation);
    }

    /**
     * Displays a network error with the given message.
     *
     * @param networkErrorMessage the user facing message to display
     */
    public void showNetworkError(final String networkErrorMessage) {
        // Stops the timed message chain so that no later status message replaces the failure text.
        messageSequence = null;

        dismissButton.setVisibility(View.VISIBLE);
        dismissButton.setText(R.string.levelup_order_ahead_processing_order_action_button_modify);
        dismissButton.setOnClickListener(view -> {
            final ProcessOrderPresenter presenter = this.presenter;
            // The button's target depends on the presenter's step: ORDER_AHEAD goes to
            // onModifyIxleTra, any other step to onModifyOrder, and both receive the error text.
            if (presenter.step == ProcessOrderStep.ORDER_AHEAD) {
                presenter.callbacks.onModifyIxleTra(networkErrorMessage);
            } else {
                presenter.callbacks.onModifyOrder(networkErrorMessage);
            }
        });

        messageView.setVisibility(View.VISIBLE);
        animateView(messageView, R.anim.levelup_window_slide_up);
        messageView.setText(networkErrorMessage);

        // The error icon takes the place of the animation. INVISIBLE rather than GONE keeps the
        // animation's layout space, so the screen does not shift.
        errorIconView.setVisibility(View.VISIBLE);
        animationView.setVisibility(View.INVISIBLE);

        // The status line switches to the order-failed text in the network-error color.
        updateTextView.setText(R.string.levelup_order_ahead_processing_order_action_button_order_failed);
        updateTextView.setTextColor(
                getResources().getColor(R.color.levelup_processing_order_network_error_background));
    }
}
