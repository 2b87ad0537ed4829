/*
 * Translates SuggestedOrderApiHolder.Result into SuggestedOrdersLoader.Result. Success carries its
 * SuggestedOrderList over, and Failure becomes Error with the same exception. Any other subtype
 * throws NoWhenBranchMatchedException and errors the stream, and so does null, since both
 * instanceof checks fail.
 */
package app.ixletra;

import app.mobile.core.platform.repository.SuggestedOrderApiHolder;

import kotlin.NoWhenBranchMatchedException;

import rx.functions.Func1;

public final class ResultMapper<T, R> implements Func1<T, R> {
    public static final ResultMapper INSTANCE = new ResultMapper<>();

    public ResultMapper() {
    }

    @Override
    public Object call(Object obj) {
        SuggestedOrderApiHolder.Result result = (SuggestedOrderApiHolder.Result) obj;
        if (result instanceof SuggestedOrderApiHolder.Result.Success) {
            return new SuggestedOrdersLoader.Result.Success(((SuggestedOrderApiHolder.Result.Success) result).suggestedOrderList);
        }
        if (result instanceof SuggestedOrderApiHolder.Result.Failure) {
            return new SuggestedOrdersLoader.Result.Error(((SuggestedOrderApiHolder.Result.Failure) result).exception);
        }
        throw new NoWhenBranchMatchedException();
    }
}
