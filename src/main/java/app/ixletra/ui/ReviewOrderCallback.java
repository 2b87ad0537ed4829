/*
 * Holds the review-order fragment as a ReviewOrderAdapter.ReviewOrderListener, adding no methods
 * of its own to that listener.
 */
package app.ixletra.ui;

import com.meldelia.levelup.ui.fragment.ixletra.IxleTraReviewOrderFragment;

import app.location.list.ReviewOrderAdapter;

public class ReviewOrderCallback implements ReviewOrderAdapter.ReviewOrderListener {
    public final IxleTraReviewOrderFragment fragment;

    public ReviewOrderCallback(IxleTraReviewOrderFragment fragment) {
        this.fragment = fragment;
    }
}
