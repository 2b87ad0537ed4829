/*
 * Singleton filter function that returns a ResponseWrapper's success flag. CurrentUserLoader and
 * OrderSubmitter.handleOrder use it to keep only successful responses.
 */
package app.ixletra;

import app.mobile.core.data.api.ResponseWrapper;

import rx.functions.Func1;

public final class ResultExtractor implements Func1 {

    public static final ResultExtractor INSTANCE = new ResultExtractor();

    private ResultExtractor() {
    }

    @Override
    public final Object call(Object obj) {
        ResponseWrapper responseWrapper = (ResponseWrapper) obj;
        return responseWrapper.success;
    }
}
