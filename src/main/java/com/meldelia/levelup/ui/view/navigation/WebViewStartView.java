package com.meldelia.levelup.ui.view.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.ui.activity.WebViewActivity;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.StringResourceIds;
import app.mobile.sdk.ui.StyleIds;
import app.sdk.lib.ui.StyleableIds;

/**
 * This button is designed to be displayed as an item in a navigation list. Clicking it will start
 * an {@link WebViewActivity} to the destination defined by the "destination" attribute.
 *
 * An optional "destinationPrefix" attribute can be included, which is passed on to the
 * {@link WebViewActivity}.
 *
 * An optional "activityTitle" attribute can be included, which is passed on to the
 * {@link WebViewActivity} as its title.
 *
 * @see StyleableIds#NavigationListEntry
 */
public final class WebViewStartView extends Button implements Button.OnClickListener {

    /**
     * The title for the {@link WebViewActivity}.
     */
    public final String activityTitle;

    /**
     * The site destination (URL).
     */
    public final String destination;

    /**
     * The site destination prefix.
     */
    public final String destinationPrefix;

    /**
     * See {@link Button(Context)}.
     */
    public WebViewStartView(@NonNull final Context context) {
        this(context, null);
    }

    /**
     * See {@link Button(Context, AttributeSet)}.
     */
    public WebViewStartView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, StyleIds.levelup_navigation_item_style);
    }

    /**
     * See {@link Button(Context, AttributeSet, int)}.
     */
    public WebViewStartView(@NonNull final Context context,
            @Nullable final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context
                .obtainStyledAttributes(attrs, StyleableIds.NavigationListEntry, defStyle, 0);

        try {
            // Each getString returns null when its attribute is absent; that null is passed on
            // unchanged in the matching extra.
            activityTitle = a.getString(StyleableIds.NavigationListEntry_activityTitle);
            destination = a.getString(StyleableIds.NavigationListEntry_destination);
            destinationPrefix = a.getString(StyleableIds.NavigationListEntry_destinationPrefix);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            a.recycle();
        }

        // The view handles its own clicks; replacing this listener removes the launch.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull final View v) {
        final Context context = this.getContext();

        // The target activity is resolved through a string resource rather than the
        // WebViewActivity class.
        final Intent intent =
                AnalyticsHelper.createIntent(context, StringResourceIds.levelup_activity_webview);
        // Extras come from fields read once at construction, so every click sends the same URL,
        // prefix and title.
        intent.putExtra(WebViewActivity.EXTRA_URL, destination);
        intent.putExtra(WebViewActivity.EXTRA_URL_PREFIX, destinationPrefix);
        intent.putExtra(WebViewActivity.EXTRA_TITLE, activityTitle);
        context.startActivity(intent);
    }
}
