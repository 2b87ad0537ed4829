package app.levelup.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.ixletra.Menu;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

/**
 * Keeps the menus fetched for the order-ahead stores while the app runs, keyed by the store's
 * (location's) id, so that the menu screens opened after the hub ({@link SaveMenuTask} saves
 * each fetched menu) read it without fetching it again. {@link ClearMenuTask} forgets one.
 */
public class MenuStore {

    /** The saved menus by location id. */
    private static final Map<Long, Menu> MENUS = new ConcurrentHashMap<>();

    /** The application context. */
    @NonNull
    public final Context context;

    public MenuStore(@NonNull final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Saves the menu of a location in place of the one saved before.
     *
     * @param menuId the location's id.
     * @param menu the menu.
     */
    public static void saveMenu(final long menuId, @NonNull final Menu menu) {
        MENUS.put(Long.valueOf(menuId), menu);
    }

    /**
     * Forgets the menu saved for a location.
     *
     * @param menuId the location's id.
     */
    public static void clearMenu(final long menuId) {
        MENUS.remove(Long.valueOf(menuId));
    }

    /**
     * @param menuId the location's id.
     * @return emits the location's saved menu when subscribed to; completes without one when none
     * is saved.
     */
    @NonNull
    public Observable<Menu> getMenu(final long menuId) {
        return Observable.defer(() -> {
            final Menu menu = MENUS.get(Long.valueOf(menuId));
            return menu == null ? Observable.<Menu>empty() : Observable.just(menu);
        });
    }

    /**
     * The same as {@link #getMenu(long)}: the menu saved for the location, if any.
     *
     * @param locationId the location's id.
     */
    @NonNull
    public Observable<Menu> loadMenu(final long locationId) {
        return getMenu(locationId);
    }
}
