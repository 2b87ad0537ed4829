/*
 * Use case that sends the given phone number through updatePhone and emits the resulting
 * ResponseWrapper. When the update succeeds, UserLinkResolver saves the returned user first.
 */
package app.ixletra;

import com.meldelia.levelup.core.model.User;

import app.mobile.core.data.api.ResponseWrapper;
import app.levelup.repository.IxleTraRepository;
import app.mobile.core.domain.usecase.UseCase;

import rx.Observable;

public final class UserFetcher extends UseCase<ResponseWrapper<User>> {

    public final IxleTraRepository repository;

    public final String phone;

    public UserFetcher(final IxleTraRepository repository, final String phone) {
        this.repository = repository;
        this.phone = phone;
    }

    @Override
    public Observable<ResponseWrapper<User>> load() {

        return repository.updatePhone(phone).flatMap(new UserLinkResolver(this));

    }
}
