package app.menu.screen.modules;

import com.meldelia.levelup.ui.arch.view.ViewBinding;
import com.meldelia.levelup.ui.screen.menu.action.MenuItemActionRouter;
import com.meldelia.levelup.ui.screen.menu.di.MenuModuleList;
import com.meldelia.levelup.ui.screen.menu.view.screen.MenuScreenViewBinding;

import app.common.di.support.DefinitionSupport;
import d.m.a.c.mapping.ViewStateMapper;
import app.mobile.core.arch.presenter.MenuScreenPresenter;
import app.mobile.core.ui.image.ImageFetcher;
import app.mobile.core.ui.image.ImagePlaceholder;
import menuscreen.viewmodel.MenuScreenViewModel;
import app.mobile.core.ui.screen.menu.state.item.MenuItemStateMapper;
import app.mobile.core.ui.screen.menu.view.screen.MenuItemDetailPresenter;

/**
 * Registers the menu screen definitions. A qualified entry is found only by lookups that pass the
 * same qualifier, and an unqualified one only by lookups that pass null.
 */
public final class MenuModule extends g.c.b.j_2 implements g.c.a.b_2 {

    /**
     * Passed on through this module to MenuScreenPresenterDefinition, the only definition here
     * built per module. All the others are shared INSTANCE objects with no state.
     */
    public final MenuModuleList modules;

    public MenuModule(MenuModuleList modules) {
        super(1);
        this.modules = modules;
    }

    /**
     * Fills the given module definition. Each block below registers one type, and every block uses
     * the Factory kind.
     */
    @Override
    public Object a(Object aModuleDefinition) {
        j.a.b.f.a_2 $receiver = (j.a.b.f.a_2) aModuleDefinition;
        if ($receiver == null) {
            g.c.b.i_2.a("$receiver");
            throw null;
        }

        // screen presenter
        j.a.b.h.b_2 qualifier = MenuModuleList.Companion.presenterQualifier();
        MenuScreenPresenterDefinition definition = new MenuScreenPresenterDefinition(this);
        j.a.b.b.d_2 kind = j.a.b.b.d_2.Factory;
        j.a.b.b.c_2 beanDefinition = new j.a.b.b.c_2<>(qualifier, null, g.c.b.o.a(MenuScreenPresenter.class));
        // The definition is attached before the bean is registered, so the registered entry
        // already carries it.
        beanDefinition.c = definition;
        // Registers and binds MenuScreenPresenter. MenuScreenBindingDefinition resolves it with
        // presenterQualifier.
        DefinitionSupport.declareAndBind($receiver, beanDefinition, DefinitionSupport.createOptions(beanDefinition, kind, false, false, 1), MenuScreenPresenter.class, beanDefinition);

        // item action router
        MenuItemRouterDefinition routerDefinition = MenuItemRouterDefinition.INSTANCE;
        j.a.b.b.d_2 routerKind = j.a.b.b.d_2.Factory;
        j.a.b.b.c_2 routerBeanDefinition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(MenuItemActionRouter.class));
        routerBeanDefinition.c = routerDefinition;
        // Registered without a qualifier or an extra binding; MenuScreenBindingDefinition looks it
        // up with a null qualifier.
        $receiver.a(routerBeanDefinition, DefinitionSupport.createOptions(routerBeanDefinition, routerKind, false, false, 1));

        // image placeholder, bound as an image fetcher
        j.a.b.h.b_2 placeholderQualifier = MenuModuleList.Companion.placeholderQualifier();
        PlaceholderImageDefinition placeholderDefinition = PlaceholderImageDefinition.INSTANCE;
        j.a.b.b.d_2 placeholderKind = j.a.b.b.d_2.Factory;
        j.a.b.b.c_2 placeholderBeanDefinition = new j.a.b.b.c_2<>(placeholderQualifier, null, g.c.b.o.a(ImagePlaceholder.class));
        placeholderBeanDefinition.c = placeholderDefinition;
        // Bound as ImageFetcher as well as ImagePlaceholder, both under placeholderQualifier.
        DefinitionSupport.declareAndBind($receiver, placeholderBeanDefinition, DefinitionSupport.createOptions(placeholderBeanDefinition, placeholderKind, false, false, 1), ImageFetcher.class, placeholderBeanDefinition);

        // item state mapper, bound as a view state mapper
        j.a.b.h.b_2 itemStateQualifier = MenuModuleList.Companion.itemStateQualifier();
        ItemViewModelDefinition itemStateDefinition = ItemViewModelDefinition.INSTANCE;
        j.a.b.b.d_2 itemStateKind = j.a.b.b.d_2.Factory;
        j.a.b.b.c_2 itemStateBeanDefinition = new j.a.b.b.c_2<>(itemStateQualifier, null, g.c.b.o.a(MenuItemStateMapper.class));
        itemStateBeanDefinition.c = itemStateDefinition;
        // Under itemStateQualifier, this is what MenuInteractorDefinition receives when it asks
        // for ViewStateMapper.
        DefinitionSupport.declareAndBind($receiver, itemStateBeanDefinition, DefinitionSupport.createOptions(itemStateBeanDefinition, itemStateKind, false, false, 1), ViewStateMapper.class, itemStateBeanDefinition);

        // item detail presenter
        DetailPresenterDefinition detailDefinition = DetailPresenterDefinition.INSTANCE;
        j.a.b.b.d_2 detailKind = j.a.b.b.d_2.Factory;
        j.a.b.b.c_2 detailBeanDefinition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(MenuItemDetailPresenter.class));
        detailBeanDefinition.c = detailDefinition;
        // Unqualified, matching the null-qualifier lookup in MenuScreenBindingDefinition.
        $receiver.a(detailBeanDefinition, DefinitionSupport.createOptions(detailBeanDefinition, detailKind, false, false, 1));

        // screen view binding
        j.a.b.h.b_2 bindingQualifier = MenuModuleList.Companion.screenBindingQualifier();
        MenuScreenBindingDefinition bindingDefinition = MenuScreenBindingDefinition.INSTANCE;
        j.a.b.b.d_2 bindingKind = j.a.b.b.d_2.Factory;
        j.a.b.b.c_2 bindingBeanDefinition = new j.a.b.b.c_2<>(bindingQualifier, null, g.c.b.o.a(MenuScreenViewBinding.class));
        bindingBeanDefinition.c = bindingDefinition;
        // Also bound as ViewBinding, under screenBindingQualifier.
        DefinitionSupport.declareAndBind($receiver, bindingBeanDefinition, DefinitionSupport.createOptions(bindingBeanDefinition, bindingKind, false, false, 1), ViewBinding.class, bindingBeanDefinition);

        // screen view model
        MenuInteractorDefinition viewModelDefinition = MenuInteractorDefinition.INSTANCE;
        j.a.b.b.d_2 viewModelKind = j.a.b.b.d_2.Factory;
        j.a.b.b.c_2 viewModelBeanDefinition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(MenuScreenViewModel.class));
        viewModelBeanDefinition.c = viewModelDefinition;
        // Unqualified, so lookups for MenuScreenViewModel must pass null.
        $receiver.a(viewModelBeanDefinition, DefinitionSupport.createOptions(viewModelBeanDefinition, viewModelKind, false, false, 1));
        g.a.p.a(viewModelBeanDefinition);
        return g.k_2.a;
    }
}
