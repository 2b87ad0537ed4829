package app.levelup.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import app.loader.PaymentEligibilityLoader;
import app.rx2.ObservableAdapter;
import rx.Observable;

/**
 * Whether the user may pay, as the cached payment token says.
 */
public class PaymentEligibilityRepository {
    @NonNull
    public final Context context;

    public PaymentEligibilityRepository(@NonNull final Context context) {
        // Application context, so the loader does not hold an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * @return true while a payment token is cached, false when the server said there is none, null
     * before either is known; emitted again each time the cached token changes.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public Observable<Boolean> checkPaymentEligibility() {
        return ObservableAdapter.toObservable(new PaymentEligibilityLoader(context));
    }
}
