/*
 * Stateless singleton Func1 that returns the list it receives unchanged, for use in Rx map steps.
 */
package app.levelup.repository;

import java.util.List;

import rx.functions.Func1;

public final class ListExtractor implements Func1<List<?>, List<?>> {
    public static final ListExtractor INSTANCE = new ListExtractor();

    private ListExtractor() {
    }

    @Override
    public List<?> call(List<?> response) {
        return response;
    }
}
