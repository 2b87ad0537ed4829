/*
 * Builds the menu screen's state through Companion.create from the menu, suggested-orders and
 * hidden-categories results, plus the current menu entry and a chosen ready time. create applies a
 * fixed ranking: Success when both the menu and the suggested orders succeeded, else the shared
 * Loading instance if either is loading, else an Error holding whichever inputs are errors. The
 * menu entry is kept in both Success and Error. The ready time and hidden categories reach only
 * Success and are dropped otherwise. Success and Error compare and hash by every field.
 */
package app.client.main.ui.ixletra.menu.state.screen;

import app.usecase.HiddenCategoriesQueries;
import app.usecase.MenuQueries;
import app.ixletra.SuggestedOrdersLoader;
import app.menu.navigation.MenuEntry;

import kotlin.jvm.internal.Intrinsics;

public abstract class MenuScreenState {
    /**
     * Shared factory instance used to build screen states.
     */
    public static final Factory Companion = new Factory();

    public static final class Factory {
        public Factory() {
        }

        /**
         * Example: a MenuSuccess with suggested orders Loading yields Loading and discards
         * menuEntry and readyTime. A MenuLoading with a suggested-orders Error also yields
         * Loading, since loading outranks errors.
         */
        public final MenuScreenState create(MenuQueries.MenuResult menuResult, MenuEntry menuEntry, SuggestedOrdersLoader.Result result, HiddenCategoriesQueries.HiddenCategoriesResult hiddenCategoriesResult, Long readyTime) {
            boolean anyLoading;
            boolean bothSucceeded;
            // Ends equal to anyLoading: it is cleared only when neither input is loading.
            boolean showLoading = true;
            if ((menuResult instanceof MenuQueries.MenuResult.MenuLoading) || (result instanceof SuggestedOrdersLoader.Result.Loading)) {
                anyLoading = true;
            } else {
                anyLoading = false;
            }
            if (!(menuResult instanceof MenuQueries.MenuResult.MenuSuccess) || !(result instanceof SuggestedOrdersLoader.Result.Success)) {
                bothSucceeded = false;
            } else {
                bothSucceeded = true;
            }
            // This check comes first, so a success never waits on hiddenCategoriesResult, which is
            // passed through without inspection. readyTime may be null and is stored as it is.
            if (bothSucceeded) {
                return new Success((MenuQueries.MenuResult.MenuSuccess) menuResult, menuEntry, (SuggestedOrdersLoader.Result.Success) result, hiddenCategoriesResult, readyTime);
            }
            if (!anyLoading) {
                showLoading = false;
            }
            if (showLoading) {
                return Loading.INSTANCE;
            }
            // Each error field is null unless its input is an error. The Error may therefore carry
            // one error, both, or neither, as when one input is null and the other succeeded.
            MenuQueries.MenuResult.MenuError menuError = (MenuQueries.MenuResult.MenuError) (!(menuResult instanceof MenuQueries.MenuResult.MenuError) ? null : menuResult);
            SuggestedOrdersLoader.Result.Error error = (SuggestedOrdersLoader.Result.Error) (!(result instanceof SuggestedOrdersLoader.Result.Error) ? null : result);
            // Both branches pass error as it stands; either way the result equals new
            // Error(menuError, menuEntry, error).
            if (error != null) {
                return new Error(menuError, menuEntry, error);
            }
            return new Error(menuError, menuEntry, null);
        }
    }

    /**
     * Ready screen: menuScreen is the menu entry given to create, pastOrdersResult the
     * suggested-orders success, and selectedReadyTime the optional ready time.
     */
    public static final class Success extends MenuScreenState {
        public final HiddenCategoriesQueries.HiddenCategoriesResult hiddenCategoriesResult;
        public final MenuQueries.MenuResult.MenuSuccess menuResult;
        public final MenuEntry menuScreen;
        public final SuggestedOrdersLoader.Result.Success pastOrdersResult;
        public final Long selectedReadyTime;

        /**
         * Folds the five field hashes with multiplier 31, counting null fields as 0, over exactly
         * the fields equals compares.
         */
        public int hashCode() {
            MenuQueries.MenuResult.MenuSuccess menuSuccess = this.menuResult;
            int hash = (menuSuccess != null ? menuSuccess.hashCode() : 0) * 31;
            MenuEntry menuEntry = this.menuScreen;
            hash = (hash + (menuEntry != null ? menuEntry.hashCode() : 0)) * 31;
            SuggestedOrdersLoader.Result.Success success = this.pastOrdersResult;
            hash = (hash + (success != null ? success.hashCode() : 0)) * 31;
            HiddenCategoriesQueries.HiddenCategoriesResult hiddenCategories = this.hiddenCategoriesResult;
            hash = (hash + (hiddenCategories != null ? hiddenCategories.hashCode() : 0)) * 31;
            Long readyTime = this.selectedReadyTime;
            return hash + (readyTime != null ? readyTime.hashCode() : 0);
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Success) {
                    Success success = (Success) other;
                    // Each !(!x) reduces to x, so all five fields must match under null-tolerant
                    // Kotlin equality, and a null ready time matches only another null.
                    if (!(!Intrinsics.areEqual(this.menuResult, success.menuResult)) && !(!Intrinsics.areEqual(this.menuScreen, success.menuScreen)) && !(!Intrinsics.areEqual(this.pastOrdersResult, success.pastOrdersResult)) && !(!Intrinsics.areEqual(this.hiddenCategoriesResult, success.hiddenCategoriesResult)) && !(!Intrinsics.areEqual(this.selectedReadyTime, success.selectedReadyTime))) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder("Success(menuResult=");
            builder.append(this.menuResult);
            builder.append(", menuScreen=");
            builder.append(this.menuScreen);
            builder.append(", pastOrdersResult=");
            builder.append(this.pastOrdersResult);
            builder.append(", hiddenCategoriesResult=");
            builder.append(this.hiddenCategoriesResult);
            builder.append(", selectedReadyTime=");
            builder.append(this.selectedReadyTime);
            builder.append(")");
            return builder.toString();
        }

        public Success(MenuQueries.MenuResult.MenuSuccess menuSuccess, MenuEntry menuEntry, SuggestedOrdersLoader.Result.Success success, HiddenCategoriesQueries.HiddenCategoriesResult hiddenCategories, Long readyTime) {
            super();
            this.menuResult = menuSuccess;
            this.menuScreen = menuEntry;
            this.pastOrdersResult = success;
            this.hiddenCategoriesResult = hiddenCategories;
            this.selectedReadyTime = readyTime;
        }
    }

    /**
     * Settled failure for the screen: the menu entry is whatever create received, and either error
     * field may be null. Equality and hashing cover all three fields.
     */
    public static final class Error extends MenuScreenState {
        public final MenuQueries.MenuResult.MenuError menuResult;
        public final MenuEntry menuScreen;
        public final SuggestedOrdersLoader.Result.Error pastOrdersResult;

        /**
         * Same 31-multiplier folding as Success, over the three fields, with null counting as 0.
         */
        public int hashCode() {
            MenuQueries.MenuResult.MenuError menuError = this.menuResult;
            int hash = (menuError != null ? menuError.hashCode() : 0) * 31;
            MenuEntry menuEntry = this.menuScreen;
            hash = (hash + (menuEntry != null ? menuEntry.hashCode() : 0)) * 31;
            SuggestedOrdersLoader.Result.Error error = this.pastOrdersResult;
            return hash + (error != null ? error.hashCode() : 0);
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Error) {
                    Error error = (Error) other;
                    if (!(!Intrinsics.areEqual(this.menuResult, error.menuResult)) && !(!Intrinsics.areEqual(this.menuScreen, error.menuScreen)) && !(!Intrinsics.areEqual(this.pastOrdersResult, error.pastOrdersResult))) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder("Error(menuResult=");
            builder.append(this.menuResult);
            builder.append(", menuScreen=");
            builder.append(this.menuScreen);
            builder.append(", pastOrdersResult=");
            builder.append(this.pastOrdersResult);
            builder.append(")");
            return builder.toString();
        }

        public Error(MenuQueries.MenuResult.MenuError menuError, MenuEntry menuEntry, SuggestedOrdersLoader.Result.Error error) {
            super();
            this.menuResult = menuError;
            this.menuScreen = menuEntry;
            this.pastOrdersResult = error;
        }
    }

    /**
     * Placeholder while loading; create always returns INSTANCE, which carries no menu entry or
     * ready time.
     */
    public static final class Loading extends MenuScreenState {
        public static final Loading INSTANCE = new Loading();

        public Loading() {
            super();
        }
    }

    public MenuScreenState() {
    }
}
