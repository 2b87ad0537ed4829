/*
 * Flat-map step for UserFetcher. A successful response has its user saved, and ResultPassThrough
 * replaces each save emission with the original response. A failed response is emitted unchanged,
 * without saving.
 */
package app.ixletra;

import com.meldelia.levelup.core.model.User;

import app.mobile.core.data.api.ResponseWrapper;

import rx.functions.Func1;

public class UserLinkResolver implements Func1 {

    public final UserFetcher userFetcher;

    public UserLinkResolver(final UserFetcher userFetcher) {
        this.userFetcher = userFetcher;
    }

    @Override
    public Object call(Object o) {

        final ResponseWrapper response = (ResponseWrapper) o;

        return response.success
                ? userFetcher.repository.saveUser((User) response.data).map(new ResultPassThrough(this, response))
                : rx.Observable.just(response);

    }
}
