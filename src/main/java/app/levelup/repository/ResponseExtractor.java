/*
 * Singleton Rx map function that unwraps a ResponseWrapper by returning its value field as an
 * untyped Object.
 */
package app.levelup.repository;

import app.levelup.base.data.response.ResponseWrapper;
import rx.functions.Func1;

public final class ResponseExtractor implements Func1<ResponseWrapper, Object> {
    public static final ResponseExtractor INSTANCE = new ResponseExtractor();

    private ResponseExtractor() {
    }

    @Override
    public Object call(ResponseWrapper response) {
        return response.value;
    }
}
