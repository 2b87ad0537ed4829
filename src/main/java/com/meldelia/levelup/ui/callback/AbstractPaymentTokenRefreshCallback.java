package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import network.upload.AbstractRequest;
import network.upload.ApiResponse2;
import network.upload.ResponseStatus;
import app.provider.PaymentTokenContract;
import com.meldelia.levelup.core.model.PaymentToken;
import com.meldelia.levelup.core.model.factory.json.PaymentTokenJsonFactory;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.shared.android.app.helper.util.AnalyticsHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback that parses and caches a {@link PaymentToken}. The cached token is deleted when the
 * server reports it as not found.
 * <p>Unless you want custom behavior, you should not need to override anything in this class.
 */
public abstract class AbstractPaymentTokenRefreshCallback extends AbstractRetryingRefreshCallback<PaymentToken> {

    /**
     * Creates a new instance.
     *
     * @param refresh   request passed to the superclass
     * @param hyperlink tag passed to the superclass
     */
    public AbstractPaymentTokenRefreshCallback(@NonNull final AbstractRequest refresh, @NonNull final String hyperlink) {
        super(refresh, hyperlink);
    }

    @CallSuper
    @Override
    public void onParseError(@NonNull final Context context, @NonNull final ApiResponse2 response) {
        // Only a not-found status clears the cache. The delete has no selection, so it removes
        // whatever rows the URI covers. Overrides must call super to keep this behaviour.
        if (ResponseStatus.ERROR_NOT_FOUND == response.status) {
            context.getContentResolver().delete(
                    PaymentTokenContract.getContentUri(context), null, null);
        }
    }

    /**
     * Parcelable's Constructor
     *
     * @param in parcel
     */
    public AbstractPaymentTokenRefreshCallback(@NonNull final Parcel in) {
        super(in);
    }

    @Override
    public PaymentToken parseBody(@NonNull final Context context, @NonNull final ApiResponse2 response)
            throws JSONException, LevelUpWorkerFragment.ResponseException {
        // The token is parsed before the cache is touched, so malformed JSON leaves the cached
        // token in place.
        final PaymentToken token =
                new PaymentTokenJsonFactory().from(new JSONObject(response.body));
        final ArrayList<ContentProviderOperation> operations =
                new ArrayList<>();
        final Uri uri = PaymentTokenContract.getContentUri(context);
        // The delete runs before the insert in the same batch, so the newly inserted token is not
        // removed by it.
        operations.add(ContentProviderOperation.newDelete(uri).build());
        operations.add(ContentProviderOperation.newInsert(uri)
                .withValues(PaymentTokenContract.toContentValues(token))
                .build());

        AnalyticsHelper.applyBatch(context, uri.getAuthority(), operations);
        return token;
    }
}
