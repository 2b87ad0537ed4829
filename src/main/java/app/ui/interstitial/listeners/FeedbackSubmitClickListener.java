/*
 * Submits feedback for an order. On click it reads the star rating and comment text from the
 * feedback fragment and pairs them with the action's question text. It then builds a POST to the
 * order's feedback path and runs it inside a worker fragment added without a container view. A new
 * worker is added only when the fragment manager has no fragment under the looked-up tag.
 */
package app.ui.interstitial.listeners;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.core.model.Feedback;
import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.model.factory.json.FeedbackJsonFactory;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.interstitial.FeedbackInterstitialFragment;

import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.request.factory.ApiRequestConfig;

import java.util.Locale;

public class FeedbackSubmitClickListener implements View.OnClickListener {

    public final FeedbackInterstitialFragment fragment;

    public FeedbackSubmitClickListener(FeedbackInterstitialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The cast expects the interstitial's action to be a FeedbackAction; any other action type
        // throws ClassCastException here.
        Interstitial.FeedbackAction action = (Interstitial.FeedbackAction) fragment.getInterstitial().getAction();

        // The float rating is truncated toward zero by the int cast, e.g. 3.5 becomes 3.
        final int rating = (int) FeedbackInterstitialFragment.getRatingBar(fragment).getRating();
        final String comments = FeedbackInterstitialFragment.getCommentField(fragment).getText().toString();
        final String questionText = action.getQuestionText();
        // An empty comment field is passed to Feedback as null instead of as text.
        Feedback feedback = new Feedback(TextUtils.isEmpty(comments) ? null : comments, questionText, rating);
        final ApiRequestConfig builder =
                new ApiRequestConfig(fragment.requireContext(), new CacheRetriever());
        // Locale.US keeps the formatting independent of the device locale; e.g. orderId abc123
        // gives orders/abc123/feedback.
        final String path = String.format(Locale.US, "orders/%s/feedback", fragment.orderId);
        // Posts to that path under API version "v15". It uses a request serializer that
        // FeedbackJsonFactory builds from the feedback.
        ApiRequest apiRequest = new ApiRequest(builder.context, HttpMethod.POST, "v15",
                path, null, new FeedbackJsonFactory().toRequestSerializer(feedback), builder.retriever);
        final LevelUpWorkerFragment workerFragment = fragment.createWorkerFragment(apiRequest);
        FragmentManager fragmentManager = fragment.requireFragmentManager();
        // The lookup uses the worker's runtime class name as the tag.
        if (fragmentManager.findFragmentByTag(workerFragment.getClass().getName()) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Add the worker fragment without a container view
            transaction.add(0, workerFragment, LevelUpWorkerFragment.class.getName());
            // commit() schedules the add on the manager rather than executing it immediately.
            transaction.commit();
        }
    }
}
