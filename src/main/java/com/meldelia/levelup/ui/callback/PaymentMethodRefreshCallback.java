package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.core.model.factory.json.PaymentMethodJsonFactory;
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;

import app.provider.PaymentMethodContract;
import d.k.a.a.f.g.i_2;
import network.upload.AbstractRequest;
import network.upload.ApiResponse2;
import network.upload.ResponseStatus;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Refreshes the user's payment method: parses it and puts it in the payment methods table in
 * place of the stored one; a 404 (no payment method) empties the table.
 */
public class PaymentMethodRefreshCallback extends AbstractRetryingRefreshCallback<AbstractPaymentMethod> {

    public static final Parcelable.Creator<PaymentMethodRefreshCallback> CREATOR =
            AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(
                    PaymentMethodRefreshCallback.class);

    /**
     * Told once the response is delivered. Not kept when the callback is parcelled.
     */
    @Nullable
    public final OnRefreshed onRefreshed;

    /**
     * @param request the request, kept to retry it from the error dialog.
     * @param retryEnabled whether the error dialog offers a retry.
     */
    public PaymentMethodRefreshCallback(@NonNull final AbstractRequest request,
            final boolean retryEnabled) {
        this(request, retryEnabled, null);
    }

    /**
     * @param request the request, kept to retry it from the error dialog.
     * @param retryEnabled whether the error dialog offers a retry.
     * @param onRefreshed told once the response is delivered.
     */
    public PaymentMethodRefreshCallback(@NonNull final AbstractRequest request,
            final boolean retryEnabled, @Nullable final OnRefreshed onRefreshed) {
        super(request, PaymentMethodRefreshCallback.class.getName(), retryEnabled);
        this.onRefreshed = onRefreshed;
    }

    public PaymentMethodRefreshCallback(@NonNull final Parcel in) {
        super(in);
        onRefreshed = null;
    }

    @Override
    public AbstractPaymentMethod parseBody(final Context context, final ApiResponse2 response)
            throws JSONException {
        final AbstractPaymentMethod paymentMethod = new PaymentMethodJsonFactory().from(response.body);
        final Uri uri = PaymentMethodContract.getContentUri(context);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newDelete(uri).build());
        operations.add(ContentProviderOperation.newInsert(uri)
                .withValues(PaymentMethodContract.toContentValues(paymentMethod)).build());
        i_2.a(context, uri.getAuthority(), operations);
        return paymentMethod;
    }

    @Override
    public void onParseError(@NonNull final Context context, @NonNull final ApiResponse2 response) {
        if (ResponseStatus.ERROR_NOT_FOUND == response.status) {
            context.getContentResolver().delete(PaymentMethodContract.getContentUri(context), null,
                    null);
        }
    }

    @Override
    public void onResponse(@NonNull final FragmentActivity activity,
            @NonNull final ApiResponse2 response, @Nullable final AbstractPaymentMethod result,
            final boolean isTransient) {
        super.onResponse(activity, response, result, isTransient);
        if (onRefreshed != null) {
            onRefreshed.onRefreshed(activity);
        }
    }

    /**
     * Told once a payment method refresh is delivered, whatever its outcome.
     */
    public interface OnRefreshed {
        void onRefreshed(@NonNull FragmentActivity activity);
    }
}
