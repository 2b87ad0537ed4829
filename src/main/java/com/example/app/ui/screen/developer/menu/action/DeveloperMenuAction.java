package com.example.app.ui.screen.developer.menu.action;

import androidx.annotation.NonNull;

import com.example.app.model.Environment;

/**
 * What an option of the developer menu does when tapped.
 */
public abstract class DeveloperMenuAction {

    private DeveloperMenuAction() {
    }

    /** Makes the app talk to another environment. */
    public static final class SelectEnvironment extends DeveloperMenuAction {

        /** The environment to talk to. */
        @NonNull
        public final Environment environment;

        /**
         * @param environment the environment to talk to.
         */
        public SelectEnvironment(@NonNull final Environment environment) {
            this.environment = environment;
        }

        @Override
        public boolean equals(final Object other) {
            return other instanceof SelectEnvironment
                    && environment.equals(((SelectEnvironment) other).environment);
        }

        @Override
        public int hashCode() {
            return environment.hashCode();
        }
    }

    /** Opens the configuration editor. */
    public static final class ShowConfiguration extends DeveloperMenuAction {

        public static final ShowConfiguration INSTANCE = new ShowConfiguration();

        private ShowConfiguration() {
        }
    }
}
