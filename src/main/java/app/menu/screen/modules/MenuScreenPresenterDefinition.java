package app.menu.screen.modules;

import com.meldelia.levelup.ui.screen.menu.action.MenuItemActionRouter;
import com.meldelia.levelup.ui.screen.menu.di.MenuModuleList;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import app.mobile.core.arch.presenter.MenuScreenPresenter;
import app.resources.strings.image.ImageFetcher;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds the list of a menu screen around the action router passed as the first parameter, with
 * the menu's placeholder image fetcher.
 */
public final class MenuScreenPresenterDefinition extends Lambda<MenuScreenPresenter>
        implements Function2<Scope, DefinitionParameters, MenuScreenPresenter> {

    /** The module that registers this definition. */
    public final MenuModule module;

    public MenuScreenPresenterDefinition(final MenuModule module) {
        super(2);
        this.module = module;
    }

    @Override
    public MenuScreenPresenter invoke(final Scope scope, final DefinitionParameters params) {
        final MenuItemActionRouter router = (MenuItemActionRouter) params.component1();
        final ImageFetcher imageFetcher = scope.get(
                Reflection.getOrCreateKotlinClass(ImageFetcher.class),
                MenuModuleList.Companion.placeholderQualifier(), null);
        return new MenuScreenPresenter(imageFetcher, router);
    }
}
