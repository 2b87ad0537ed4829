/*
 * Singleton Rx map function that takes the user field of a ResponseWrapper and casts it to User.
 * Any other type in that field throws ClassCastException.
 */
package app.levelup.repository;

import com.meldelia.levelup.core.model.User;

import app.levelup.base.data.response.ResponseWrapper;
import rx.functions.Func1;

public final class UserExtractor implements Func1<ResponseWrapper, User> {
    public static final UserExtractor INSTANCE = new UserExtractor();

    private UserExtractor() {
    }

    @Override
    public User call(ResponseWrapper responseWrapper) {
        return (User) responseWrapper.user;
    }
}
