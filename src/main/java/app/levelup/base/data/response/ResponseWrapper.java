package app.levelup.base.data.response;

import androidx.annotation.Nullable;

/**
 * A result of a repository, with the user it belongs to when there is one.
 */
public final class ResponseWrapper {

    /**
     * The result; its type depends on the request.
     */
    @Nullable
    public final Object value;

    /**
     * The user of the result, if any.
     */
    @Nullable
    public final Object user;

    public ResponseWrapper(@Nullable final Object value, @Nullable final Object user) {
        this.value = value;
        this.user = user;
    }
}
