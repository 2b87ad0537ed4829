package app.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Utility class for saving and restoring custom-view states.
 */
public interface SavedStates {

    /**
     * Used for saving a progress view's state.
     */
    class ProgressSavedState extends View.BaseSavedState {

        /**
         * A special {@link Parcelable.Creator} to generate instances out of a {@link Parcel} and
         * arrays if necessary.
         */
        public static final Parcelable.Creator<ProgressSavedState> CREATOR =
                new SavedStateCreator();

        /**
         * The cached floating-point value that represents the progress.
         */
        public final float progress;

        /**
         * Constructor that creates this state from another {@link Parcelable} instance.
         *
         * @param savedState the saved state to create this state from.
         * @param progress the cached floating-point value that represents the progress.
         */
        public ProgressSavedState(@NonNull final Parcelable savedState, final float progress) {
            // Keeps the superclass state so the base view's state is restored along with the
            // progress.
            super(savedState);
            this.progress = progress;
        }

        @Override
        public void writeToParcel(@NonNull final Parcel dest, final int flags) {
            // Superclass data must go first, because the Parcel constructor reads it before the
            // float.
            super.writeToParcel(dest, flags);
            dest.writeFloat(progress);
        }

        /**
         * Constructor that creates this state from a {@link Parcel}.
         *
         * @param savedState the {@link Parcel} to create this state from.
         */
        public ProgressSavedState(@NonNull final Parcel savedState) {
            super(savedState);
            // Read after super so the order matches writeToParcel; swapping them would misread the
            // float.
            this.progress = savedState.readFloat();
        }
    }
}
