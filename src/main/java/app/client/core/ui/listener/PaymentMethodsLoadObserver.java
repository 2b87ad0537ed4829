package app.client.core.ui.listener;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.ui.fragment.PaymentMethodMultiCardFragment;

import rx.Subscriber;

/**
 * Keeps the stored payment method in the card list and shows how it is charged (instant,
 * monthly, preload); nothing is shown without one.
 */
public final class PaymentMethodsLoadObserver extends Subscriber<Object> {

    @NonNull
    private final PaymentMethodMultiCardFragment fragment;

    /**
     * @param fragment the card list.
     */
    public PaymentMethodsLoadObserver(@NonNull final PaymentMethodMultiCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(final Object loaded) {
        if (!fragment.isAdded()) {
            return;
        }
        final AbstractPaymentMethod paymentMethod =
                loaded instanceof AbstractPaymentMethod ? (AbstractPaymentMethod) loaded : null;
        fragment.setPaymentMethod(paymentMethod);
        final PaymentPreferenceType type =
                paymentMethod == null ? null : paymentMethod.getPaymentPreferenceType();
        fragment.getPreferenceView().setText(type == null ? null
                : fragment.getPreferenceTypeLabel(type));
    }

    @Override
    public void onCompleted() {
        // One value is loaded.
    }

    @Override
    public void onError(final Throwable error) {
        // Without a stored payment method nothing is shown.
    }
}
