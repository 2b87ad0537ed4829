package app.loader;

import android.content.Context;

import androidx.loader.content.Loader;

/**
 * A {@link Loader} that delivers the value supplied to the constructor as its result.
 */
public final class ValueLoader<T> extends Loader<T> {
    public final T value;

    public ValueLoader(final Context context, final T value) {
        super(context);
        this.value = value;
    }

    @Override
    public void onForceLoad() {
        // Runs synchronously inside forceLoad, so every start delivers the same value again.
        deliverResult(value);
    }

    @Override
    public void onStartLoading() {
        forceLoad();
    }
}
