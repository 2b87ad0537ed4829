package app.ixletra;

import app.mobile.core.data.api.ResponseWrapper;

import l.c.p;

public final class ResultExtractor implements p {

    public static final ResultExtractor INSTANCE = new ResultExtractor();

    private ResultExtractor() {
    }

    @Override
    public final Object a(Object obj) {
        ResponseWrapper responseWrapper = (ResponseWrapper) obj;
        return responseWrapper.success;
    }
}
