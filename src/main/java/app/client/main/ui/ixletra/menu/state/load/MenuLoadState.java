/*
 * Merges the menu, suggested-orders and hidden-categories results into one load state for the menu
 * UI through Companion.create. create ranks outcomes: when both the menu and the suggested orders
 * succeeded it returns Success. Otherwise, when either is still loading, it returns the shared
 * Loading instance, and in all other cases an Error holding whichever inputs are errors. The
 * hidden-categories result is never inspected; it only rides along into Success. Success and Error
 * compare and hash by their fields.
 */
package app.client.main.ui.ixletra.menu.state.load;

import app.client.main.data.repository.HiddenCategoriesQueries;
import app.client.main.data.repository.MenuQueries;
import app.ixletra.SuggestedOrdersLoader;

import kotlin.jvm.internal.Intrinsics;

public abstract class MenuLoadState {
    /**
     * Shared factory instance; callers build states through Companion.create.
     */
    public static final Factory Companion = new Factory();

    public static final class Factory {
        public Factory() {
        }

        /**
         * Example: a MenuError with suggested orders still Loading gives Loading, so an error
         * shows only after both loads have settled. A MenuSuccess with a suggested-orders Error
         * gives Error(null, error).
         */
        public final MenuLoadState create(MenuQueries.MenuResult menuResult, SuggestedOrdersLoader.Result result, HiddenCategoriesQueries.HiddenCategoriesResult hiddenCategoriesResult) {
            boolean anyLoading;
            boolean bothSucceeded;
            // Starts true and is cleared only when nothing is loading, so it ends up equal to
            // anyLoading.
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
            // Success is checked before loading, and when both inputs succeeded neither can be
            // loading. hiddenCategoriesResult goes in as it is, whatever its state, null included.
            if (bothSucceeded) {
                return new Success((MenuQueries.MenuResult.MenuSuccess) menuResult, (SuggestedOrdersLoader.Result.Success) result, hiddenCategoriesResult);
            }
            if (!anyLoading) {
                showLoading = false;
            }
            if (showLoading) {
                return Loading.INSTANCE;
            }
            // Each error field is null when its input is not an error. An Error may therefore hold
            // one error, both, or none, as when one input is null and the other succeeded.
            MenuQueries.MenuResult.MenuError menuError = (MenuQueries.MenuResult.MenuError) (!(menuResult instanceof MenuQueries.MenuResult.MenuError) ? null : menuResult);
            SuggestedOrdersLoader.Result.Error error = (SuggestedOrdersLoader.Result.Error) (!(result instanceof SuggestedOrdersLoader.Result.Error) ? null : result);
            // Both branches pass error as it stands, so the result equals new Error(menuError,
            // error).
            if (error != null) {
                return new Error(menuError, error);
            }
            return new Error(menuError, null);
        }
    }

    /**
     * Ready state: pastOrdersResult holds the suggested-orders success, and equality covers all
     * three fields through null-tolerant Kotlin equality.
     */
    public static final class Success extends MenuLoadState {
        public final HiddenCategoriesQueries.HiddenCategoriesResult hiddenCategoriesResult;
        public final MenuQueries.MenuResult.MenuSuccess menuResult;
        public final SuggestedOrdersLoader.Result.Success pastOrdersResult;

        /**
         * Combines the three field hashes with multiplier 31, counting null fields as 0, over the
         * same fields equals compares.
         */
        public int hashCode() {
            MenuQueries.MenuResult.MenuSuccess menuSuccess = this.menuResult;
            int hash = (menuSuccess != null ? menuSuccess.hashCode() : 0) * 31;
            SuggestedOrdersLoader.Result.Success success = this.pastOrdersResult;
            hash = (hash + (success != null ? success.hashCode() : 0)) * 31;
            HiddenCategoriesQueries.HiddenCategoriesResult hiddenCategories = this.hiddenCategoriesResult;
            return hash + (hiddenCategories != null ? hiddenCategories.hashCode() : 0);
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Success) {
                    Success success = (Success) other;
                    if (Intrinsics.areEqual(this.menuResult, success.menuResult) && Intrinsics.areEqual(this.pastOrdersResult, success.pastOrdersResult) && Intrinsics.areEqual(this.hiddenCategoriesResult, success.hiddenCategoriesResult)) {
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
            builder.append(", pastOrdersResult=");
            builder.append(this.pastOrdersResult);
            builder.append(", hiddenCategoriesResult=");
            builder.append(this.hiddenCategoriesResult);
            builder.append(")");
            return builder.toString();
        }

        public Success(MenuQueries.MenuResult.MenuSuccess menuSuccess, SuggestedOrdersLoader.Result.Success success, HiddenCategoriesQueries.HiddenCategoriesResult hiddenCategories) {
            super();
            this.menuResult = menuSuccess;
            this.pastOrdersResult = success;
            this.hiddenCategoriesResult = hiddenCategories;
        }
    }

    /**
     * Settled failure: either field may be null, and equality and hashing cover both, so
     * Error(null, e) and Error(m, e) differ.
     */
    public static final class Error extends MenuLoadState {
        public final MenuQueries.MenuResult.MenuError menuResult;
        public final SuggestedOrdersLoader.Result.Error pastOrdersResult;

        public int hashCode() {
            MenuQueries.MenuResult.MenuError menuError = this.menuResult;
            int hash = (menuError != null ? menuError.hashCode() : 0) * 31;
            SuggestedOrdersLoader.Result.Error error = this.pastOrdersResult;
            return hash + (error != null ? error.hashCode() : 0);
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Error) {
                    Error error = (Error) other;
                    if (Intrinsics.areEqual(this.menuResult, error.menuResult) && Intrinsics.areEqual(this.pastOrdersResult, error.pastOrdersResult)) {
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
            builder.append(", pastOrdersResult=");
            builder.append(this.pastOrdersResult);
            builder.append(")");
            return builder.toString();
        }

        public Error(MenuQueries.MenuResult.MenuError menuError, SuggestedOrdersLoader.Result.Error error) {
            super();
            this.menuResult = menuError;
            this.pastOrdersResult = error;
        }
    }

    /**
     * Placeholder while a load is in progress; create always returns INSTANCE, and with no equals
     * override it compares by identity.
     */
    public static final class Loading extends MenuLoadState {
        public static final Loading INSTANCE = new Loading();

        public Loading() {
            super();
        }
    }

    public MenuLoadState() {
    }
}
