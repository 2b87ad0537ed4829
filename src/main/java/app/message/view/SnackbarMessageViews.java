/*
 * Immutable holder for the single parent view of a snackbar message. It rejects null at
 * construction, and its toString, hashCode and equals depend on that view alone.
 */
package app.message.view;

import android.view.View;

import androidx.annotation.NonNull;

import app.text.SqlTableFactory;

import kotlin.jvm.internal.Intrinsics;

public final class SnackbarMessageViews {
    @NonNull
    public final View parentView;

    public SnackbarMessageViews(@NonNull final View parentView) {
        if (parentView == null) {
            Intrinsics.checkNotNullParameter(parentView, "parentView");
            throw null;
        }

        this.parentView = parentView;
    }

    @NonNull
    @Override
    public String toString() {
        return SqlTableFactory.finishString(
                SqlTableFactory.newBuilder("SnackbarMessageViews(parentView="), this.parentView,
                ")");
    }

    @Override
    public int hashCode() {
        View parentView = this.parentView;
        // Returns the view's own hash; the constructor rejects null, so the 0 branch is never
        // taken.
        return parentView != null ? parentView.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        // Two holders are equal when they are the same object or when they wrap views that are
        // equal under Intrinsics.areEqual.
        if (this != other) {
            if (other instanceof SnackbarMessageViews) {
                SnackbarMessageViews views = (SnackbarMessageViews) other;
                if (Intrinsics.areEqual(this.parentView, views.parentView)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
