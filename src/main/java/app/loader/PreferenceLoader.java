package app.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import app.main.core.sdk.storage.SettingsStore;
import app.provider.PreferencesContract;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A loader which reads a primitive value stored under a key in the app's settings.
 */
public final class PreferenceLoader<T> extends androidx.loader.content.AsyncTaskLoader<T> {

    /** Watch the preferences content URI for changes. */
    public final ChangeObserver mObserver = new ChangeObserver(this);

    /** Class of the primitive value encoded in the settings. */
    public final Class<T> mPrimitiveValueClass;

    /** Key to use to retrieve data. */
    public final String mPrimitiveKey;

    /** The cached result from {@link #k()}. */
    public final AtomicReference<T> mResult = new AtomicReference<T>();

    /** Whether or not we've cached a result. */
    public final AtomicBoolean mHasResult = new AtomicBoolean();

    /**
     * @param key dictionary key to use to store
     * @param primitiveClass class of the primitive to load
     * @param context context to pull default configuration from
     */
    public PreferenceLoader(@NonNull final String key, @NonNull final Class<T> primitiveClass,
            @NonNull final Context context) {
        super(context);
        mPrimitiveKey = key;
        mPrimitiveValueClass = primitiveClass;
    }

    @Override
    public void onContentChanged() {
        // Clears both the value and the flag, so the next onLoadInBackground() call runs loadInBackground() again instead of
        // returning the old value.
        resetLocalState();
        super.onContentChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T loadInBackground() {
        // A missing key returns null without trying to parse anything.
        final String result = SettingsStore.getString(getContext(), mPrimitiveKey, null);
        if (result == null) {
            return null;
        }

        final Object value;

        // Only the seven wrapper classes below are decoded, and any other class returns null. For
        // example, "1.5" read as Integer throws NumberFormatException and yields null, while read
        // as Double it yields 1.5.
        try {
            if (mPrimitiveValueClass.equals(String.class)) {
                value = result;
            } else if (mPrimitiveValueClass.equals(Integer.class)) {
                value = Integer.valueOf(result);
            } else if (mPrimitiveValueClass.equals(Double.class)) {
                value = Double.valueOf(result);
            } else if (mPrimitiveValueClass.equals(Float.class)) {
                value = Float.valueOf(result);
            } else if (mPrimitiveValueClass.equals(Short.class)) {
                value = Short.valueOf(result);
            } else if (mPrimitiveValueClass.equals(Long.class)) {
                value = Long.valueOf(result);
            } else if (mPrimitiveValueClass.equals(Boolean.class)) {
                // Boolean.valueOf never throws. Only "true", in any case, gives true; every other
                // string, including "1", gives false.
                value = Boolean.valueOf(result);
            } else {
                return null;
            }
        } catch (final NumberFormatException e) {
            // The error message is built but not reported.
            new StringBuilder("Error parsing primitive value of type: ")
                    .append(mPrimitiveValueClass.getSimpleName()).toString();
            return null;
        }
        // The cast holds because each branch above builds an instance of mPrimitiveValueClass.
        return (T) value;
    }

    @Override
    public void onStartLoading() {
        // Descendant notifications are on, so a change anywhere under the preferences URI reaches
        // mObserver.
        getContext().getContentResolver().registerContentObserver(
                PreferencesContract.getContentUri(getContext()), true, mObserver);
        if (takeContentChanged()) {
            resetLocalState();
        }
        forceLoad();
    }

    @Override
    public void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onReset() {
        // Ensure the loader is stopped
        cancelLoad();

        // Unregister the observer
        getContext().getContentResolver().unregisterContentObserver(mObserver);

        resetLocalState();
    }

    @Override
    public void deliverResult(final T data) {
        // When the loader is reset, the data is neither cached nor delivered.
        if (isReset()) {
            return;
        }

        mResult.set(data);
        mHasResult.set(true);

        // Delivery needs the loader started; Loader.deliverResult hands the data to the
        // registered listener, if any. The value is cached either way.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    public T onLoadInBackground() {
        // A cached null still counts as a result, so a missing key is not read again until
        // resetLocalState runs.
        return mHasResult.get() ? mResult.get() : loadInBackground();
    }

    /**
     * Clear any cached state.
     */
    public final void resetLocalState() {
        mResult.set(null);
        mHasResult.set(false);
    }
}
