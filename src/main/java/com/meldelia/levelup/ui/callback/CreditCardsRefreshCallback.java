/*
 * Fetches the user's credit cards and replaces the stored ones with them. refresh builds a GET
 * request for v15/credit_cards with a CacheRetriever and passes that request, this callback and
 * the credit cards content URI to LevelUpWorkerFragment.addFragment. parseBody then receives the
 * response: it turns the JSON array body into a CreditCardsList and builds one delete of the
 * credit cards URI followed by one insert per card. It hands that operation list, with the URI's
 * authority, to i_2.a.
 */
package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.CreditCardsList;
import com.meldelia.levelup.core.model.factory.json.CreditCardJsonFactory;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import app.provider.CreditCardUris;
import d.k.a.a.f.g.i_2;
import network.upload.AbstractRequest;
import network.upload.ApiRequest;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Refreshes the user's credit cards: parses the list and puts it in the credit cards table in
 * place of the stored cards.
 */
public final class CreditCardsRefreshCallback extends AbstractRetryingRefreshCallback<CreditCardsList> {

    public static final Parcelable.Creator<CreditCardsRefreshCallback> CREATOR =
            AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(
                    CreditCardsRefreshCallback.class);

    public CreditCardsRefreshCallback(final AbstractRequest request, final String tag) {
        super(request, tag);
    }

    public CreditCardsRefreshCallback(final Parcel in) {
        super(in);
    }

    /**
     * Adds a worker that fetches the user's credit cards ({@code GET v15/credit_cards}), unless
     * one is already running.
     */
    public static void refresh(@NonNull final Context context,
            @NonNull final FragmentManager fragmentManager) {
        final ApiRequest request = new ApiRequest(context, HttpMethod.GET, "v15", "credit_cards",
                null, null, new CacheRetriever());
        // The tag is the class name, so every refresh of this kind shares one tag.
        LevelUpWorkerFragment.addFragment(fragmentManager, request,
                new CreditCardsRefreshCallback(request, CreditCardsRefreshCallback.class.getName()),
                CreditCardUris.getContentUri(context), null, null);
    }

    @Override
    public CreditCardsList parseBody(final Context context, final ApiResponse2 response)
            throws JSONException {
        // A body that is not a JSON array throws JSONException out of parseBody before any
        // operation is built.
        final CreditCardsList cards = new CreditCardsList(
                new CreditCardJsonFactory().fromList(new JSONArray(response.body)));
        final Uri uri = CreditCardUris.getContentUri(context);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The delete is placed before the inserts so the parsed cards take the place of the stored
        // ones; an empty array yields only the delete.
        operations.add(ContentProviderOperation.newDelete(uri).build());
        for (final CreditCard card : cards) {
            operations.add(ContentProviderOperation.newInsert(uri)
                    .withValues(CreditCardUris.toContentValues(card)).build());
        }
        i_2.a(context, uri.getAuthority(), operations);
        return cards;
    }
}
