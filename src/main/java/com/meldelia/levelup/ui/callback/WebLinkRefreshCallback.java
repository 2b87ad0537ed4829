/*
 * Replaces one location's cached web links with the server's list: parseBody parses the JSON
 * array, queues a delete of that location's rows followed by one insert per link, and hands the
 * operations to i_2.a. The location id rides in the Parcel after the superclass's state, so the
 * Parcel constructor and writeToParcel must keep the same order.
 */
package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.WebLink;
import com.meldelia.levelup.core.model.WebLinkList;
import com.meldelia.levelup.core.model.factory.json.WebLinkJsonFactory;

import app.provider.WebLinkUris;
import d.k.a.a.f.g.i_2;
import network.upload.ApiResponse2;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Refreshes a location's web links: parses them and puts them in the web links table in place of
 * the location's stored links. Failures stay silent; the screen keeps the links it has.
 */
public final class WebLinkRefreshCallback extends AbstractSilentRefreshCallback<WebLinkList> {

    public static final Parcelable.Creator<WebLinkRefreshCallback> CREATOR =
            AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(
                    WebLinkRefreshCallback.class);

    /**
     * The location whose links are refreshed.
     */
    public final long locationId;

    /**
     * @param locationId the location whose links are refreshed.
     */
    public WebLinkRefreshCallback(final long locationId) {
        this.locationId = locationId;
    }

    public WebLinkRefreshCallback(@NonNull final Parcel in) {
        super(in);
        // Read after super(in) so it mirrors writeToParcel, which writes the id after the
        // superclass's fields.
        locationId = in.readLong();
    }

    @Override
    public WebLinkList parseBody(final Context context, final ApiResponse2 response)
            throws JSONException {
        final WebLinkList links =
                new WebLinkList(new WebLinkJsonFactory().fromList(new JSONArray(response.body)));
        final Uri uri = WebLinkUris.getContentUri(context);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // Only rows whose location_id matches are deleted, so other locations' links stay cached.
        // The delete comes before the inserts so the new rows are not removed with the old. An
        // empty array leaves only the delete, which clears the location's links.
        operations.add(ContentProviderOperation.newDelete(uri)
                .withSelection("location_id=?", new String[] { String.valueOf(locationId) })
                .build());
        for (final WebLink link : links) {
            final ContentValues values = WebLinkUris.toContentValues(link);
            // Tagging each row with the location id lets a later refresh's delete selection match
            // these rows.
            values.put("location_id", locationId);
            operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
        }
        i_2.a(context, uri.getAuthority(), operations);
        return links;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(locationId);
    }
}
