package com.meldelia.levelup.ui.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.mobile.sdk.ui.StyleIds;
import app.ui.widget.navigation.PlayStoreClickListener;

/**
 * This button is designed to be displayed as an item in a navigation list. Clicking it will launch
 * the Play Store.
 */
public final class PlayStoreStartView extends Button {

    /**
     * See {@link Button(Context)}.
     */
    public PlayStoreStartView(@NonNull final Context context) {
        this(context, null);
    }

    /**
     * See {@link Button(Context, AttributeSet)}.
     */
    public PlayStoreStartView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        // This constructor calls super directly instead of chaining, so it and the three-argument
        // constructor each attach their own listener; no styled attributes are read.
        super(context, attrs, StyleIds.levelup_navigation_item_style);
        this.setOnClickListener(new PlayStoreClickListener(this, context));
    }

    /**
     * See {@link Button(Context, AttributeSet, int)}.
     */
    public PlayStoreStartView(@NonNull final Context context,
            @Nullable final AttributeSet attrs,
            final int defStyle) {
        // Without this listener the button does nothing on click.
        super(context, attrs, defStyle);
        this.setOnClickListener(new PlayStoreClickListener(this, context));
    }
}
