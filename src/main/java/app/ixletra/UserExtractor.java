/*
 * Singleton mapping function that returns a ResponseWrapper's data. CurrentUserLoader applies it
 * only after the success filter has passed.
 */
package app.ixletra;

import app.mobile.core.data.api.ResponseWrapper;

import rx.functions.Func1;

public final class UserExtractor implements Func1 {

    public static final UserExtractor INSTANCE = new UserExtractor();

    private UserExtractor() {
    }

    @Override
    public final Object call(Object o) {
        return ((ResponseWrapper) o).data;
    }
}
