package app.loader.callback;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.loader.ValueLoader;

/**
 * Invokes {@link #loadValue()} in {@link #onCreateLoader(int, Bundle)}, and
 * {@link #onValueLoaded(Object)} once per load with the result.
 */
public abstract class SingleValueCallbacks<T> implements
        LoaderManager.LoaderCallbacks<T> {

    /**
     * Whether the value has already been delivered since the last reset.
     */
    public boolean loading;

    public final Context context;

    public SingleValueCallbacks(Context context) {
        this.context = context;
    }

    /**
     * Compute the value to be loaded.
     *
     * @return The loaded value.
     */
    protected abstract T loadValue();

    /**
     * Called with the results of {@link #loadValue()}.
     *
     * @param value The loaded value.
     */
    protected abstract void onValueLoaded(T value);

    @Override
    public final void onLoadFinished(final Loader<T> loader, final T data) {
        // Only delivers if onCreateLoader has not already delivered a value.
        if (!loading) {
            loading = true;
            onValueLoaded(data);
        }
    }

    @Override
    public final Loader<T> onCreateLoader(final int id, final Bundle args) {
        // loadValue runs synchronously on the thread that creates the loader.
        final T value = loadValue();
        final Loader<T> loader = new ValueLoader<>(context, value);

        // The value is delivered here, so the copy that ValueLoader later passes to onLoadFinished
        // is skipped by the flag.
        if (!loading) {
            loading = true;
            onValueLoaded(value);
        }

        return loader;
    }

    @Override
    public final void onLoaderReset(final Loader<T> loader) {
        // After a reset, the next created loader delivers its value again.
        loading = false;
    }
}
