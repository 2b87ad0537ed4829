/*
 * Creates the review-order fragment's controller in loadValue. onValueLoaded stores that
 * controller on the fragment, binds the submit button and then reports that the controller is
 * ready.
 */
package app.ixletra.ui;

import android.content.Context;
import android.widget.Button;

import com.meldelia.levelup.ui.fragment.ixletra.IxleTraReviewOrderFragment;

import common.util.AnalyticsHelper;
import app.loader.callback.SingleValueCallbacks;
import app.resources.strings.IdRes;
import app.client.core.ui.orderahead.presenter.OrderAheadController;

public class ReviewOrderBinder extends SingleValueCallbacks {
    public final IxleTraReviewOrderFragment fragment;

    public ReviewOrderBinder(IxleTraReviewOrderFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onValueLoaded(Object data) {
        OrderAheadController presenter = (OrderAheadController) data;
        fragment.presenter = presenter;
        fragment.submitButton = (Button) AnalyticsHelper.findView(fragment.getView(), IdRes.levelup_order_ahead_review_order_submit_button);
        // The listener reads fragment.presenter at click time, so a later replacement is the one
        // used. It first reports the press. It then shows the add-card step if a card is required
        // and missing, or else a validation error if validation is required and the configuration
        // is invalid, and only otherwise submits the configuration.
        fragment.submitButton.setOnClickListener((v) -> {

            OrderAheadController presenter1 = fragment.presenter;
            presenter1.view.onSubmitPressed();
             if (presenter1.requirements.mustAddCreditCard()
                    && presenter1.view.needsCreditCard()) {
                presenter1.view.showAddCreditCard();
            } else if (presenter1.view.requiresValidation()
                    && !presenter1.isValid(presenter1.configuration)) {
                presenter1.view.showValidationError();
            } else {
                presenter1.view.submitOrder(presenter1.configuration);
            }
        });
        // Called last, after both the presenter and the button have been set.
        fragment.onPresenterReady();
    }

    @Override
    public Object loadValue() {
        return fragment.createPresenter();
    }
}
