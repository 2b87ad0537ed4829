/*
 * Callable that saves the given menu under its id through MenuStore.saveMenu when called. It
 * returns null, the only value a Callable<Void> can give.
 */
package app.levelup.repository;

import com.meldelia.levelup.core.model.ixletra.Menu;

import java.util.concurrent.Callable;

public final class SaveMenuTask implements Callable<Void> {
    private final Menu menu;
    private final long menuId;

    public SaveMenuTask(final long menuId, final Menu menu) {
        this.menuId = menuId;
        this.menu = menu;
    }

    @Override
    public Void call() throws Exception {
        MenuStore.saveMenu(menuId, menu);
        return null;
    }
}
