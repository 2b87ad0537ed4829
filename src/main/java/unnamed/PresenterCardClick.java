/*
 * Click handler that hands the PaymentCardItem in argument to
 * ReviewOrderPresenter.onPaymentCardClicked. Ids 0 and 1 do the same thing, and other ids throw
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import app.order.review.PaymentCardItem;
import app.mobile.client.ui.feature.review.presenter.ReviewOrderPresenter;

public final class PresenterCardClick implements View.OnClickListener {

    public final int id;

    public final Object target;

    public final Object argument;

    public PresenterCardClick(int i, Object obj, Object obj2) {
        this.id = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        // The clicked view is ignored; which card is reported is fixed at construction.
        if (i == 0) {
            ((ReviewOrderPresenter) this.target).onPaymentCardClicked((PaymentCardItem) this.argument);
        } else if (i == 1) {
            ((ReviewOrderPresenter) this.target).onPaymentCardClicked((PaymentCardItem) this.argument);
        } else {
            throw null;
        }
    }
}
