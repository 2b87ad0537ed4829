package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import network.upload.ApiResponse2;
import app.provider.CreditCardUris;
import com.app.sdk.ui.tracking.FacebookEvents;
import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.factory.json.CreditCardJsonFactory;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.shared.android.app.helper.util.AnalyticsHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback used after a credit card create request is submitted and responded to.
 * <p>
 * Unless you want custom behavior, you should not need to override anything in this class.
 */
public abstract class AbstractCreditCardCreateCallback extends AbstractSubmitRequestCallback<CreditCard> {

    /**
     * Number of content provider operations applied for a newly created card.
     */
    private static final int SUCCESS_OPERATION_COUNT = 2;

    public AbstractCreditCardCreateCallback() {
    }

    /**
     * Parcelable's Constructor
     *
     * @param in parcel
     */
    public AbstractCreditCardCreateCallback(@NonNull final Parcel in) {
        super(in);
    }

    @Override
    public void onSuccess(@NonNull final FragmentActivity activity,
                          @Nullable final CreditCard card, final boolean isTransient) {
        // A null card produces neither onCardCreated nor the Facebook event.
        if (card != null) {
            onCardCreated(activity, card);
            final FacebookEvents events = new FacebookEvents(activity);
            // The add-payment-info event is logged only when FacebookEvents reports it enabled,
            // and it is flagged as a success with 1.
            if (events.enabled) {
                final Bundle bundle = new Bundle();
                bundle.putInt("fb_success", 1);
                events.logger.logEvent("fb_mobile_add_payment_info", bundle);
            }
        }
    }

    @Override
    public CreditCard parseBody(@NonNull final Context context,
                                @NonNull final ApiResponse2 response)
            throws JSONException, LevelUpWorkerFragment.ResponseException {
        try {
            // The card is parsed before any cache change, so malformed JSON leaves the cached
            // cards untouched.
            final CreditCard card = new CreditCardJsonFactory().from(new JSONObject(response.body));
            final Uri uri = CreditCardUris.getContentUri(context);
            // The capacity matches the two operations added below.
            final ArrayList<ContentProviderOperation> ops = new ArrayList<>(SUCCESS_OPERATION_COUNT);

            // The update has no selection, so it applies toContentValues(false) to whatever rows
            // the URI covers. It comes before the insert so the new card is not changed by it.
            ops.add(ContentProviderOperation.newUpdate(uri)
                    .withValues(CreditCardUris.toContentValues(false)).build());
            ops.add(ContentProviderOperation.newInsert(uri)
                    .withValues(CreditCardUris.toContentValues(card)).build());

            // Both operations are handed over together in one batch for the URI's authority.
            AnalyticsHelper.applyBatch(context, uri.getAuthority(), ops);

            return card;
        } catch (final IllegalArgumentException e) {
            // An IllegalArgumentException from parsing or from building the content values is
            // reported as a response failure; a JSONException propagates unchanged.
            throw new LevelUpWorkerFragment.ResponseException(response, e);
        }
    }

    /**
     * Triggered when a credit card was successfully created. The card will be cached at this point.
     *
     * @param activity reference to the parent activity adding the callback
     * @param card     newly created card
     */
    public abstract void onCardCreated(@NonNull final FragmentActivity activity,
                                       @NonNull final CreditCard card);
}
