/*
 * Wraps an access-token loader in an Observable so that callers can subscribe to the stored token.
 */
package app.levelup.repository;

import android.content.Context;

import com.meldelia.levelup.core.model.AccessToken;

import app.loader.AccessTokenLoader;
import app.levelup.base.rx.ObservableFactory;
import rx.Observable;

public class AccessTokenRepository {
    public final Context context;

    public AccessTokenRepository(final Context context) {
        // Keeps the application context rather than the caller's, so the repository never holds an
        // activity.
        this.context = context.getApplicationContext();
    }

    public Observable<AccessToken> loadAccessToken() {
        return ObservableFactory.fromLoader(new AccessTokenLoader(context));
    }
}
