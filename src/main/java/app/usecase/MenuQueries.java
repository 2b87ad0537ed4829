/*
 * Serves menus by URL through one transformer. Each Action becomes a load that either answers at
 * once from the in-memory map or fetches on the io scheduler after a loading state. A fetched menu
 * is stored in the map, so later actions for that URL skip the network until a reload is asked
 * for. A failed fetch becomes a MenuError value, so it does not end the action stream.
 */
package app.usecase;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.factory.json.ixletra.MenuJsonFactory;
import com.meldelia.levelup.core.model.ixletra.Menu;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;

import network.upload.ApiClient;
import network.upload.ApiRequest;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.api.ApiException;

/**
 * Loads the menus of the menu screens by their URL: a menu fetched once is kept and given again,
 * unless a reload is asked for.
 */
public final class MenuQueries {

    @NonNull
    private final Context context;

    /** The menus fetched, by URL. */
    @NonNull
    private final Map<String, Menu> menus = new ConcurrentHashMap<>();

    public MenuQueries(@NonNull final Context context) {
        // Holds the application context, not the given one, so an activity passed in is not kept
        // by this object.
        this.context = context.getApplicationContext();
    }

    /**
     * @return loads the menu of each action: {@link MenuResult.MenuLoading} while it is fetched,
     * then {@link MenuResult.MenuSuccess} or {@link MenuResult.MenuError}. A newer action replaces
     * the load of an older one.
     */
    @NonNull
    public ObservableTransformer<Action, MenuResult> getScheduler() {
        // switchMap drops the previous load when a new action arrives, so an older URL's result
        // cannot be emitted after a newer one.
        return actions -> actions.switchMap(this::load);
    }

    @NonNull
    private Observable<MenuResult> load(@NonNull final Action action) {
        final Menu kept = menus.get(action.menuUrl);
        // A kept menu is emitted synchronously, with no loading state. With reload set, the map is
        // bypassed even when it holds the URL. For example, Action(url, false) after a fetch emits
        // one MenuSuccess, while Action(url, true) emits MenuLoading and then a fresh result.
        if (kept != null && !action.reload) {
            return Observable.just(new MenuResult.MenuSuccess(kept));
        }
        // An exception from fetch, including ApiException, becomes a MenuError value instead of an
        // error event. startWith emits MenuLoading before the fetch begins.
        return Observable.fromCallable(() -> fetch(action.menuUrl))
                .subscribeOn(Schedulers.io())
                .<MenuResult>map(MenuResult.MenuSuccess::new)
                .onErrorReturn(MenuResult.MenuError::new)
                .startWith(MenuResult.MenuLoading.INSTANCE);
    }

    @NonNull
    private Menu fetch(@NonNull final String menuUrl) throws Exception {
        final ApiResponse2 response = ApiClient.getInstance(context).execute(new ApiRequest(
                context, HttpMethod.GET, Uri.parse(menuUrl), null, new CacheRetriever()));
        // A successful status without a body also counts as a failure, so the parser only gets a
        // body.
        if (!response.isSuccessful() || response.body == null) {
            throw new ApiException(response);
        }
        final Menu menu = new MenuJsonFactory().from(response.body);
        // The map is written only after parsing succeeds, so a failed reload leaves the earlier
        // menu in place.
        menus.put(menuUrl, menu);
        return menu;
    }

    /**
     * Asks for the menu at a URL, fetched again when {@code reload} is true.
     */
    public static final class Action {

        @NonNull
        public final String menuUrl;

        public final boolean reload;

        public Action(@NonNull final String menuUrl, final boolean reload) {
            this.menuUrl = menuUrl;
            this.reload = reload;
        }

        @Override
        public boolean equals(@Nullable final Object other) {
            return this == other || other instanceof Action
                    && menuUrl.equals(((Action) other).menuUrl) && reload == ((Action) other).reload;
        }

        @Override
        public int hashCode() {
            return Objects.hash(menuUrl, reload);
        }
    }

    /**
     * What loading a menu gives.
     */
    public abstract static class MenuResult {

        private MenuResult() {
        }

        /** The menu is being fetched. */
        public static final class MenuLoading extends MenuResult {

            public static final MenuLoading INSTANCE = new MenuLoading();

            private MenuLoading() {
            }
        }

        /** The menu. */
        public static final class MenuSuccess extends MenuResult {

            @NonNull
            public final Menu menu;

            public MenuSuccess(@NonNull final Menu menu) {
                this.menu = menu;
            }

            @Override
            public boolean equals(@Nullable final Object other) {
                return this == other
                        || other instanceof MenuSuccess && menu.equals(((MenuSuccess) other).menu);
            }

            @Override
            public int hashCode() {
                return menu.hashCode();
            }
        }

        /** The menu could not be fetched. */
        public static final class MenuError extends MenuResult {

            @NonNull
            public final Throwable error;

            public MenuError(@NonNull final Throwable error) {
                this.error = error;
            }

            @Override
            public boolean equals(@Nullable final Object other) {
                // Unless the error's class overrides equals, Throwable equality is identity, so
                // two MenuErrors match only when they wrap the same throwable.
                return this == other
                        || other instanceof MenuError && error.equals(((MenuError) other).error);
            }

            @Override
            public int hashCode() {
                return error.hashCode();
            }
        }
    }
}
