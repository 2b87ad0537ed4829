package app.ixletra;

import app.mobile.core.data.api.ResponseWrapper;

import rx.functions.Func1;

/**
 * Lets a save finish while the stream still carries the original response.
 */
public class ResultPassThrough implements Func1 {

    public final ResponseWrapper result;

    public ResultPassThrough(final UserLinkResolver resolver, final ResponseWrapper result) {
        this.result = result;
    }

    // Ignores the emitted value and hands back the original result.
    @Override
    public Object call(Object o) {
        return result;
    }
}
