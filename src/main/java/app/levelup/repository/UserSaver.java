/*
 * Builds the user table's Uri and the user's row values from the repository's context, passes both
 * to a helper call, then returns the given user.
 */
package app.levelup.repository;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.User;

import java.util.concurrent.Callable;

import app.provider.UserUris;
import d.k.a.a.f.g.i_2;

/**
 * Stores the user in the cache (its one-row user table) and gives it back.
 */
public final class UserSaver implements Callable<User> {

    @NonNull
    private final UserRepository repository;

    @NonNull
    private final User user;

    public UserSaver(@NonNull final UserRepository repository, @NonNull final User user) {
        this.repository = repository;
        this.user = user;
    }

    @Override
    public User call() {
        i_2.a(repository.context, UserUris.getContentUri(repository.context),
                UserUris.toContentValues(user), "");
        // Returns the instance passed to the constructor, not a copy read back from storage.
        return user;
    }
}
