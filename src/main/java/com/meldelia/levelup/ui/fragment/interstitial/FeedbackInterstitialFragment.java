/*
 * Builds the feedback interstitial under the base title and callout: an optional question, a
 * five-star rating bar that takes whole stars, a comment field and a submit button. The focus and
 * click listeners are given this fragment and reach the rating bar and comment field through the
 * static getters. Those fields are set only in onCreateContent, so the getters have no widgets to
 * return before the view is built. onInputFocused asks an InterstitialActivity host to scroll to
 * the focused input.
 */
package com.meldelia.levelup.ui.fragment.interstitial;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.ui.activity.InterstitialActivity;

import app.resources.strings.StringResourceIds;
import app.ui.interstitial.listeners.FeedbackInterstitialFocusListener;
import app.ui.interstitial.listeners.FeedbackSubmitClickListener;

/**
 * An interstitial that asks the user to rate the order: the question, five stars, a comment and
 * a submit button that sends the feedback.
 */
public class FeedbackInterstitialFragment extends AbstractInterstitialFragment {

    /** The number of stars. */
    private static final int STARS = 5;

    /**
     * Set in onCreateContent and read through getRatingBar.
     */
    private RatingBar ratingBar;

    /**
     * Set in onCreateContent and read through getCommentField.
     */
    private EditText commentField;

    /** @return the stars the user gave. */
    @NonNull
    public static RatingBar getRatingBar(@NonNull final FeedbackInterstitialFragment fragment) {
        return fragment.ratingBar;
    }

    /** @return the user's comment field. */
    @NonNull
    public static EditText getCommentField(@NonNull final FeedbackInterstitialFragment fragment) {
        return fragment.commentField;
    }

    @Override
    public int getTitleRes() {
        return StringResourceIds.levelup_title_feedback_interstitial;
    }

    @Override
    public int getCalloutRes() {
        return StringResourceIds.levelup_callout_feedback_interstitial;
    }

    @Override
    public void onCreateContent(@NonNull final LinearLayout content) {
        final Interstitial.Action action = getInterstitial().getAction();
        // The question is shown only when the action is a FeedbackAction. Any other action leaves
        // just the rating, comment and submit button.
        if (action instanceof Interstitial.FeedbackAction) {
            final TextView question = new TextView(requireContext());
            question.setText(((Interstitial.FeedbackAction) action).getQuestionText());
            content.addView(question);
        }

        ratingBar = new RatingBar(requireContext());
        ratingBar.setNumStars(STARS);
        // A step of 1 keeps ratings to whole stars, from 0 to 5.
        ratingBar.setStepSize(1f);
        // Wrap-content width keeps the bar at the five stars set; a wider width can change how
        // many stars are drawn.
        content.addView(ratingBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final TextView caption = new TextView(requireContext());
        caption.setText(StringResourceIds.levelup_feedback_interstitial_comments_caption);
        content.addView(caption);

        commentField = new EditText(requireContext());
        commentField.setHint(StringResourceIds.levelup_feedback_interstitial_comments_hint);
        // The flags are OR-ed together, so the field allows several lines and capitalizes the
        // start of sentences.
        commentField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // A focus change on the comment field goes to a listener that holds this fragment.
        commentField.setOnFocusChangeListener(new FeedbackInterstitialFocusListener(this));
        content.addView(commentField);

        final Button submit = new Button(requireContext());
        submit.setText(StringResourceIds.levelup_feedback_interstitial_button_text);
        submit.setOnClickListener(new FeedbackSubmitClickListener(this));
        content.addView(submit);
    }

    /**
     * Scrolls the screen so that the focused input shows above the keyboard.
     *
     * @param view the input that gained focus.
     */
    public void onInputFocused(@NonNull final View view) {
        // Only an InterstitialActivity host can scroll. With any other host, or when detached and
        // getActivity returns null, the check fails and focus does nothing.
        if (getActivity() instanceof InterstitialActivity) {
            // getLocationOnScreen fills x at index 0 and y at index 1. Only y is passed on: a
            // field whose top sits 900 pixels down the screen asks the activity to scroll to 900.
            final int[] location = new int[2];
            view.getLocationOnScreen(location);
            ((InterstitialActivity) getActivity()).scrollToOffset(location[1]);
        }
    }
}
