/*
 * Applies a make-default or delete edit of one credit card to the local card cache once the
 * request succeeds, then asks CreditCardsRefreshCallback to refresh the card list. parseBody
 * builds a batch of content-provider operations chosen by makeDefault and returns no parsed
 * object. The superclass shows a progress dialog while the request runs.
 */
package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import d.k.a.a.f.g.i_2;
import network.upload.ApiResponse2;
import app.provider.CreditCardUris;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;

/**
 * Implementation of a callback for editing a credit card: either making it
 * the default or deleting it.
 */
public class CreditCardEditCallback extends AbstractSubmitRequestCallback<Parcelable> {

    /**
     * Creator.
     */
    public static final Parcelable.Creator<CreditCardEditCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback
            .createParcelableCreator(CreditCardEditCallback.class);

    /**
     * The credit card that was edited.
     */
    public final CreditCard creditCard;

    /**
     * Whether to make the card the default; otherwise it is deleted.
     */
    public final boolean makeDefault;

    /**
     * Constructor.
     * 
     * @param makeDefaultToUse whether to make this the default.
     * @param creditCardToUse the credit card to edit.
     */
    public CreditCardEditCallback(final boolean makeDefaultToUse,
            final CreditCard creditCardToUse) {
        super();

        makeDefault = makeDefaultToUse;
        creditCard = creditCardToUse;
    }

    /**
     * @param in the {@link Parcel} to read the callback from.
     */
    public CreditCardEditCallback(final Parcel in) {
        super(in);
        // Fields are read in the order writeToParcel writes them: the flag first, then the card.
        makeDefault = in.readInt() == 1;
        creditCard = (CreditCard) in.readParcelable(CreditCard.class.getClassLoader());
    }

    @Override
    public void onSuccess(final FragmentActivity activity, final Parcelable result,
            final boolean isCached) {
        // The result is ignored, since parseBody always returns null; completion triggers a card
        // refresh instead.
        CreditCardsRefreshCallback.refresh(activity, activity.getSupportFragmentManager());
    }

    @Override
    public Parcelable parseBody(final Context c, final ApiResponse2 response)
            throws JSONException, LevelUpWorkerFragment.ResponseException {
        final Uri uri = CreditCardUris.getContentUri(c);
        final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        if (makeDefault) {
            // With no selection, this first update writes toContentValues(false) to every card
            // row; it must come before the targeted update, or it would overwrite the true value
            // just set.
            ops.add(ContentProviderOperation.newUpdate(uri)
                    .withValues(CreditCardUris.toContentValues(false)).build());
            final String selection = String.format(Locale.US, "%s = ?", "id");
            // For a card with id 42, the selection becomes "id = ?" with arguments {"42"},
            // matching only that row; Locale.US keeps the formatted text the same under any
            // default locale.
            final String[] selectionArgs = {Long.toString(creditCard.getId()),};
            ops.add(ContentProviderOperation.newUpdate(uri)
                    .withValues(CreditCardUris.toContentValues(true)).withSelection(selection,
                            selectionArgs).build());

        } else {
            final String selection = String.format(Locale.US, "%s = ?", "id");
            final String[] selectionArgs = {Long.toString(creditCard.getId()),};
            // In the delete branch, only the row whose id matches the card is removed.
            ops.add(ContentProviderOperation.newDelete(uri).withSelection(selection, selectionArgs)
                    .build());

        }

        i_2.a(c, uri.getAuthority(), ops);

        return null;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(makeDefault ? 1 : 0);
        dest.writeParcelable(creditCard, flags);
    }

}
