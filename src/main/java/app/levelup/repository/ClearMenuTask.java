/*
 * Callable that clears the stored menu with the given id through MenuStore when called, and
 * returns null.
 */
package app.levelup.repository;

import java.util.concurrent.Callable;

public final class ClearMenuTask implements Callable<Void> {
    private final long menuId;

    public ClearMenuTask(final long menuId) {
        this.menuId = menuId;
    }

    @Override
    public Void call() throws Exception {
        MenuStore.clearMenu(menuId);
        return null;
    }
}
