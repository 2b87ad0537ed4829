package app.order.location;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.menu.landing.CartSource;
import app.menu.landing.OrderingInfoViewModelSource;
import io.reactivex.Observable;

/**
 * The menu landing's state, loaded again each time the local data at a content URI changes: the
 * cart's items ({@link CartSource}) or the order-ahead configuration, which holds the order's
 * settings and store ({@link OrderingInfoViewModelSource}).
 */
public final class ContentChangeSource implements CartSource, OrderingInfoViewModelSource {

    @NonNull
    private final Context context;
    @NonNull
    private final Uri uri;
    @NonNull
    private final MenuLandingLoader loader;

    public ContentChangeSource(@NonNull final Context context, @NonNull final Uri uri,
            @NonNull final MenuLandingLoader loader) {
        this.context = context.getApplicationContext();
        this.uri = uri;
        this.loader = loader;
    }

    @NonNull
    @Override
    public Observable<MenuLandingState> source() {
        return Observable.<Boolean>create(emitter -> {
            final ContentObserver observer = new ContentObserver(
                    new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(final boolean selfChange) {
                    emitter.onNext(Boolean.TRUE);
                }
            };
            context.getContentResolver().registerContentObserver(uri, true, observer);
            emitter.setCancellable(
                    () -> context.getContentResolver().unregisterContentObserver(observer));
        }).switchMap(change -> loader.load(false));
    }
}
