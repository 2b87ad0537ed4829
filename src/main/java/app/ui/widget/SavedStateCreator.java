package app.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * The Creator helps to create a {@link SavedStates.ProgressSavedState} from the serialized
 * {@link Parcel}.
 */
public final class SavedStateCreator implements Parcelable.Creator<SavedStates.ProgressSavedState> {

    @NonNull
    @Override
    public SavedStates.ProgressSavedState createFromParcel(@NonNull final Parcel parcel) {
        // Fields are read back in the same order writeToParcel wrote them.
        return new SavedStates.ProgressSavedState(parcel);
    }

    @NonNull
    @Override
    public SavedStates.ProgressSavedState[] newArray(final int size) {
        // Returns an array of the requested length with every slot null.
        return new SavedStates.ProgressSavedState[size];
    }
}
