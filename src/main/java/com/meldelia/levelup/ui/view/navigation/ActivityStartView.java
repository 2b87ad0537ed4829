package com.meldelia.levelup.ui.view.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.IdRes;
import app.mobile.sdk.ui.StyleIds;
import app.sdk.lib.ui.StyleableIds;

/**
 * This button is designed to be displayed as items in the navigation fragment. Clicking it will
 * start an activity defined using the "destination" attribute.
 *
 * @see StyleableIds#NavigationListEntry
 */
public final class ActivityStartView extends Button implements Button.OnClickListener {

    /**
     * An integer string resource ID specifying the destination activity to launch.
     */
    public final int destinationResId;

    /**
     * See {@link Button(Context)}.
     */
    public ActivityStartView(@NonNull final Context context) {
        this(context, null);
    }

    /**
     * See {@link Button(Context, AttributeSet)}.
     */
    public ActivityStartView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, StyleIds.levelup_navigation_item_style);
    }

    /**
     * See {@link Button(Context, AttributeSet, int)}.
     */
    public ActivityStartView(@NonNull final Context context,
            @Nullable final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context
                .obtainStyledAttributes(attrs, StyleableIds.NavigationListEntry, defStyle, 0);

        try {
            // Falls back to 0 when the destination attribute is absent; onClick resolves this ID
            // as a string holding an activity's canonical class name.
            destinationResId = a.getResourceId(StyleableIds.NavigationListEntry_destination, 0);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the attribute
            // throws.
            a.recycle();
        }

        this.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        final Context context = this.getContext();

        // The view must be inflated with an Activity context, otherwise this cast throws
        // ClassCastException.
        final Activity activity = (Activity) context;
        final String activityClassName = activity.getClass().getCanonicalName();

        // Choosing the entry for the activity already on screen starts nothing new; the drawer
        // with ID levelup_drawer_layout is used instead.
        if (activityClassName.equals(this.getResources().getString(destinationResId))) {
            final DrawerLayout drawerLayout = (DrawerLayout) activity.
                    findViewById(IdRes.levelup_drawer_layout);
            drawerLayout.closeDrawers();
        } else {
            final Intent intent = AnalyticsHelper.createIntent(context, destinationResId);
            context.startActivity(intent);
        }

    }
}
