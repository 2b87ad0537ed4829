package app.levelup.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.PaymentPreference;

import app.loader.PaymentPreferenceLoader;
import app.rx2.ObservableAdapter;
import rx.Observable;

/**
 * The user's cached payment preference.
 */
public class PaymentPreferenceRepository {
    @NonNull
    public final Context context;

    public PaymentPreferenceRepository(@NonNull final Context context) {
        // Application context, so the loader does not hold an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * @return the cached payment preference (null if none), emitted again each time it changes.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public Observable<PaymentPreference> loadPaymentPreference() {
        return ObservableAdapter.toObservable(new PaymentPreferenceLoader(context));
    }
}
