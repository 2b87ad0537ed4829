package app.ixletra;

import com.meldelia.levelup.core.model.User;

import app.mobile.core.data.api.ResponseWrapper;
import app.levelup.repository.IxleTraRepository;
import app.mobile.core.domain.usecase.UseCase;
import d.k.a.a.f.g.i_2;

import l.c.b_2;
import l.c.p;
import l.h.a_2;
import l.w;
import l.z;

/**
 * Retrieves the current {@link User}, fetching it when none is stored.
 */
public final class CurrentUserLoader extends UseCase<User> {

    public final IxleTraRepository repository;

    public CurrentUserLoader(final IxleTraRepository repository) {
        this.repository = repository;
    }

    @Override
    public w<User> load() {

        final z scheduler = a_2.c();
        return repository.getCachedUser().j().a(scheduler).d(user->{
            // With no cached user, the user is fetched. The i_2.d check and the success flag
            // decide which responses supply the user that gets saved.
            if(user == null) {
                return repository.fetchUser()
                    .c((p<ResponseWrapper<User>, Boolean>) i_2::d)
                    .c(ResultExtractor.INSTANCE)
                    .f(UserExtractor.INSTANCE)
                    //Stores the fetched user.
                    .b((b_2<User>) repository::saveUser);
            }
            // A cached user is returned as is, with no network fetch.
            return new l.d.e.p<>(user);
        });
    }
}
