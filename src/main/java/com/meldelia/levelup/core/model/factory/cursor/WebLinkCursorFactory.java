/*
 * Turns the cursor's current row of the web_link table into a WebLink by reading four columns by
 * name.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.WebLink;

/**
 * Reads WebLink rows of the `web_link` table.
 */
public final class WebLinkCursorFactory extends CursorModelFactory<WebLink> {

    public WebLinkCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected WebLink createFrom(@NonNull final Cursor cursor) {
        // The two id columns are read as long. title and web_url use getString, not optString.
        return new WebLink(
                CursorUtils.getLong(cursor, "location_id"),
                CursorUtils.getString(cursor, "title"),
                CursorUtils.getLong(cursor, "web_link_type_id"),
                CursorUtils.getString(cursor, "web_url"));
    }
}
