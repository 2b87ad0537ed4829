package com.meldelia.levelup.ui.view.navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.strings.StringResourceIds;
import app.mobile.sdk.ui.StyleIds;
import app.sdk.lib.ui.StyleableIds;

/**
 * This button is designed to be displayed as an item in a navigation list. Clicking it will
 * open the browser to the destination defined by the "destination" attribute.
 *
 * @see StyleableIds#NavigationListEntry
 */
public final class BrowserStartView extends Button implements Button.OnClickListener {

    /**
     * A parsed URI representing the destination location.
     */
    public final Uri destination;

    /**
     * See {@link Button(Context)}.
     */
    public BrowserStartView(@NonNull final Context context) {
        this(context, null);
    }

    /**
     * See {@link Button(Context, AttributeSet)}.
     */
    public BrowserStartView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, StyleIds.levelup_navigation_item_style);
    }

    /**
     * See {@link Button(Context, AttributeSet, int)}.
     */
    public BrowserStartView(@NonNull final Context context,
            @Nullable final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context
                .obtainStyledAttributes(attrs, StyleableIds.NavigationListEntry, defStyle, 0);

        try {
            // The URI is parsed once here, so every click opens the same destination; the
            // destination attribute has to be present to give a string to parse.
            destination = Uri.parse(a.getString(StyleableIds.NavigationListEntry_destination));
        } finally {
            a.recycle();
        }

        this.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull final View v) {
        Context context = this.getContext();
        // Only the action and data are set, so the system picks whichever installed app handles
        // the URI's scheme.
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(destination);

        // When no app can view the URI, or the launch is refused, a long toast is shown and the
        // exception does not escape.
        try {
            context.startActivity(browserIntent);
        } catch (final ActivityNotFoundException | SecurityException e) {
            Toast.makeText(
                    context,
                    StringResourceIds.levelup_global_application_is_not_available,
                    Toast.LENGTH_LONG).show();
        }
    }
}
