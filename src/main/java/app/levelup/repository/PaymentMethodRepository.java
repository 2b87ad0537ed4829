package app.levelup.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;

import app.loader.PaymentMethodLoader;
import app.rx2.ObservableAdapter;
import rx.Observable;

/**
 * The user's cached payment method.
 */
public class PaymentMethodRepository {
    @NonNull
    public final Context context;

    public PaymentMethodRepository(@NonNull final Context context) {
        // Application context, so the loader does not hold an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * @return the cached payment method (null if none), emitted again each time it changes.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public Observable<AbstractPaymentMethod> loadPaymentMethod() {
        return ObservableAdapter.toObservable(new PaymentMethodLoader(context));
    }
}
