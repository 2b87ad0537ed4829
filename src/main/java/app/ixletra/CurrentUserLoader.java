/*
 * Emits the signed-in user, preferring the cached copy. The first cached value decides the path:
 * on null, a fetched response is checked, unwrapped and saved before the user is emitted.
 */
package app.ixletra;

import com.meldelia.levelup.core.model.User;

import app.mobile.core.data.api.ResponseWrapper;
import app.levelup.repository.IxleTraRepository;
import app.mobile.core.domain.usecase.UseCase;
import d.k.a.a.f.g.i_2;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Observable;
import rx.Scheduler;

/**
 * Retrieves the current {@link User}, fetching it when none is stored.
 */
public final class CurrentUserLoader extends UseCase<User> {

    public final IxleTraRepository repository;

    public CurrentUserLoader(final IxleTraRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<User> load() {

        final Scheduler scheduler = Schedulers.io();
        // first() fails with NoSuchElementException if the cache observable completes without a
        // value. The flatMap then runs on the io scheduler. If either filter rejects the fetched
        // response, the result completes with no user.
        return repository.getCachedUser().first().observeOn(scheduler).flatMap(user->{
            if(user == null) {
                return repository.fetchUser()
                    .filter((Func1<ResponseWrapper<User>, Boolean>) i_2::d)
                    .filter(ResultExtractor.INSTANCE)
                    .map(UserExtractor.INSTANCE)
                    //Stores the fetched user.
                    .doOnNext((Action1<User>) repository::saveUser);
            }
            return rx.Observable.just(user);
        });
    }
}
