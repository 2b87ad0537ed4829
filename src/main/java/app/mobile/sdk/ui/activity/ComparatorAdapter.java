package app.mobile.sdk.ui.activity;

import androidx.annotation.NonNull;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

/**
 * A {@link Comparator} that asks a comparing function, as a Kotlin lambda is handed to a Java
 * API that takes a comparator.
 *
 * @param <T> the type compared.
 */
public final class ComparatorAdapter<T> implements Comparator<T> {

    @NonNull
    private final Function2<? super T, ? super T, Integer> compare;

    /**
     * @param compare the function that compares two values.
     */
    public ComparatorAdapter(@NonNull final Function2<? super T, ? super T, Integer> compare) {
        this.compare = compare;
    }

    @Override
    public int compare(final T first, final T second) {
        return compare.invoke(first, second);
    }
}
