/*
 * Deprecated use case that emits the menu with the given menuId from MenuStore, keeping only
 * values for which i_2.d holds. The stream may therefore complete without emitting a menu.
 */
package app.ixletra;

import com.meldelia.levelup.core.model.ixletra.Menu;

import app.levelup.repository.MenuStore;
import app.mobile.core.domain.usecase.UseCase;
import d.k.a.a.f.g.i_2;

import rx.functions.Func1;
import rx.Observable;

@Deprecated
public class MenuLoader extends UseCase<Menu> {
    public final long menuId;
    public final MenuStore repository;

    public MenuLoader(final MenuStore menuStore, final long menuId) {
        this.repository = menuStore;
        this.menuId = menuId;
    }

    @Override
    public Observable<Menu> load() {
        return this.repository.getMenu(this.menuId).filter((Func1<Menu, Boolean>) i_2::d);
    }
}
