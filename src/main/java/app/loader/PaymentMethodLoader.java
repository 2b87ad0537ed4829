package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.factory.cursor.PaymentMethodCursorFactory;
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;

import app.provider.PaymentMethodContract;

/**
 * {@link CursorLoader} for the {@link AbstractPaymentMethod}.
 */
public final class PaymentMethodLoader extends CursorLoader {

    /**
     * @param context An {@link android.app.Activity} or {@link android.app.Service}
     *        {@link Context}.
     */
    public PaymentMethodLoader(@NonNull final Context context) {
        // The two-argument constructor passes no filter, so the whole payment method URI is
        // queried.
        super(context, PaymentMethodContract.getContentUri(context));
    }

    @Override
    public Object parseCursor(final Cursor c) {
        // from builds a single payment method, not a list.
        return new PaymentMethodCursorFactory(getContext()).from(c);
    }
}
