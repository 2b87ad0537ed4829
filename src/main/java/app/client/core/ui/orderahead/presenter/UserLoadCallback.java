package app.client.core.ui.orderahead.presenter;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.User;

import rx.Subscriber;

/**
 * Hands the user to the review controller once loaded, for the contact info.
 */
public final class UserLoadCallback extends Subscriber<User> {

    @NonNull
    public final OrderAheadController controller;

    public UserLoadCallback(@NonNull final OrderAheadController controller) {
        this.controller = controller;
    }

    @Override
    public void onNext(final User user) {
        controller.onUserLoaded(user);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(final Throwable error) {
    }
}
