package app.levelup.sdk.ui.helpers.cache;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The cached content a worker's request refreshes: the content URI and selection that hold it,
 * and whether that content was already there when the request started.
 */
public final class CacheHelper implements Parcelable {

    public static final String URI_KEY = CacheHelper.class.getName() + ".arg.uri";
    public static final String SELECTION_KEY = CacheHelper.class.getName() + ".arg.selection";
    public static final String SELECTION_ARGS_KEY =
            CacheHelper.class.getName() + ".arg.selectionArgs";

    public static final Creator<CacheHelper> CREATOR = new Creator<CacheHelper>() {
        @Override
        public CacheHelper createFromParcel(final Parcel in) {
            return new CacheHelper(in);
        }

        @Override
        public CacheHelper[] newArray(final int size) {
            return new CacheHelper[size];
        }
    };

    /**
     * The content of the request's result, or null when it is not cached.
     */
    @Nullable
    public final Uri uri;

    @Nullable
    public final String selection;

    @Nullable
    public final String[] selectionArgs;

    /**
     * Whether the content held rows before the request was sent; set by the worker.
     */
    @NonNull
    public final AtomicBoolean cachedResult;

    /**
     * Reads the URI, selection and arguments from a worker's arguments.
     */
    public CacheHelper(@NonNull final Bundle arguments) {
        uri = arguments.getParcelable(URI_KEY);
        selection = arguments.getString(SELECTION_KEY);
        selectionArgs = arguments.getStringArray(SELECTION_ARGS_KEY);
        cachedResult = new AtomicBoolean(false);
    }

    private CacheHelper(@NonNull final Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        selection = in.readString();
        selectionArgs = in.createStringArray();
        cachedResult = new AtomicBoolean(in.readInt() != 0);
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(selection);
        dest.writeStringArray(selectionArgs);
        dest.writeInt(cachedResult.get() ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
