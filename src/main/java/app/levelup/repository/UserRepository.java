package app.levelup.repository;

import android.content.Context;

import com.meldelia.levelup.core.model.User;

import app.loader.UserLoader;
import network.upload.api.DataSource;
import network.upload.api.LevelUpDataSource;
import network.upload.api.UserApi;
import app.levelup.base.rx.ObservableFactory;
import d.k.a.a.f.g.i_2;
import rx.Observable;
import rx.Single;

public class UserRepository {
    public final Context context;
    public final UserApi userApi;

    /**
     * dataSource must be a LevelUpDataSource; any other implementation throws ClassCastException
     * here.
     */
    public UserRepository(final Context context, final DataSource dataSource) {
        this.context = context.getApplicationContext();
        userApi = ((LevelUpDataSource) dataSource).apiFactory.create(UserApi.class);
    }

    public Observable<User> fetchUser() {
        return i_2.b(userApi.getUser());
    }

    /**
     * Reads through UserLoader rather than userApi.
     */
    public Observable<User> loadUser() {
        return ObservableFactory.fromLoader(new UserLoader(context));
    }

    /**
     * @return the logged-in user from the server: {@link #fetchUser()} as a single value.
     */
    public Single<User> remoteUser() {
        return fetchUser().toSingle();
    }

    /**
     * @return the logged-in user as stored on the device: {@link #loadUser()} as a single value.
     */
    public Single<User> localUser() {
        return loadUser().toSingle();
    }

    public Observable<User> updateUser(final User user) {
        return i_2.b(userApi.updateUser(user));
    }

    /**
     * Deferred: UserSaver runs only when subscribed, once for each subscriber.
     */
    public Observable<User> saveUser(final User user) {
        return Observable.fromCallable(new UserSaver(this, user));
    }

}
