package com.meldelia.levelup.ui.screen.developer.configuration.viewmodel;

import androidx.annotation.NonNull;

import app.mobile.sdk.common.adapter.ListItem;

/**
 * What the user does in the configuration editor.
 */
public abstract class ConfigurationEditorAction {

    private ConfigurationEditorAction() {
    }

    /** Puts every property back to its starting value. */
    public static final class Reset extends ConfigurationEditorAction {

        public static final Reset INSTANCE = new Reset();

        private Reset() {
        }
    }

    /** A property's row was edited: the item holds the property with its new value. */
    public static final class UpdateItem extends ConfigurationEditorAction {

        /** The edited row. */
        @NonNull
        public final ListItem item;

        /**
         * @param item the edited row.
         */
        public UpdateItem(@NonNull final ListItem item) {
            this.item = item;
        }
    }
}
