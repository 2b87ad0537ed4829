/*
 * Declares the menu screen's definitions on the Koin Module it receives. It registers seven
 * definitions, all of Factory kind: the screen presenter, item action router, image placeholder,
 * item-state mapper, detail view setup, screen view binding and view model. Four of them carry a
 * qualifier from MenuModuleList and go through DefinitionSupport.declareAndBind with an extra
 * class; the other three go straight to declareDefinition. The definitions resolve each other only
 * when a lookup runs, so registration order here does not set construction order.
 */
package app.menu.screen.modules;

import com.meldelia.levelup.ui.arch.view.ViewBinding;
import com.meldelia.levelup.ui.screen.menu.action.MenuItemActionRouter;
import com.meldelia.levelup.ui.screen.menu.di.MenuModuleList;
import com.meldelia.levelup.ui.screen.menu.view.screen.MenuScreenViewBinding;

import app.common.di.support.DefinitionSupport;
import d.m.a.c.mapping.ViewStateMapper;
import app.mobile.core.arch.presenter.MenuScreenPresenter;
import app.resources.strings.image.ImageFetcher;
import app.mobile.core.ui.image.ImagePlaceholder;
import menuscreen.viewmodel.MenuScreenViewModel;
import app.mobile.core.ui.screen.menu.state.item.MenuItemStateMapper;
import com.example.app.ui.screen.menu.view.screen.MenuScreenViewSetup;

public final class MenuModule extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    /**
     * Kept for MenuScreenPresenterDefinition, which receives this module object; nothing else in
     * this class reads it.
     */
    public final MenuModuleList modules;

    public MenuModule(MenuModuleList modules) {
        super(1);
        this.modules = modules;
    }

    @Override
    public Object invoke(Object aModuleDefinition) {
        org.koin.core.module.Module $receiver = (org.koin.core.module.Module) aModuleDefinition;
        if ($receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter($receiver, "$receiver");
            throw null;
        }

        // screen presenter
        org.koin.core.qualifier.StringQualifier qualifier = MenuModuleList.Companion.presenterQualifier();
        // This is the one definition here created per invocation and given this module object; the
        // other six use their shared INSTANCE.
        MenuScreenPresenterDefinition definition = new MenuScreenPresenterDefinition(this);
        org.koin.core.definition.Kind kind = org.koin.core.definition.Kind.Factory;
        org.koin.core.definition.BeanDefinition beanDefinition = new org.koin.core.definition.BeanDefinition<>(qualifier, null, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuScreenPresenter.class));
        beanDefinition.definition = definition;
        // The extra class here is MenuScreenPresenter itself, the same type the bean definition
        // was created for. The trailing createOptions arguments are identical for all seven
        // registrations.
        DefinitionSupport.declareAndBind($receiver, beanDefinition, DefinitionSupport.createOptions(beanDefinition, kind, false, false, 1), MenuScreenPresenter.class, beanDefinition);

        // item action router
        MenuItemRouterDefinition routerDefinition = MenuItemRouterDefinition.INSTANCE;
        org.koin.core.definition.Kind routerKind = org.koin.core.definition.Kind.Factory;
        // There is no qualifier here because MenuScreenBindingDefinition looks up
        // MenuItemActionRouter with a null qualifier; adding one would break that lookup.
        org.koin.core.definition.BeanDefinition routerBeanDefinition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuItemActionRouter.class));
        routerBeanDefinition.definition = routerDefinition;
        $receiver.declareDefinition(routerBeanDefinition, DefinitionSupport.createOptions(routerBeanDefinition, routerKind, false, false, 1));

        // image placeholder, bound as an image fetcher
        org.koin.core.qualifier.StringQualifier placeholderQualifier = MenuModuleList.Companion.placeholderQualifier();
        PlaceholderImageDefinition placeholderDefinition = PlaceholderImageDefinition.INSTANCE;
        org.koin.core.definition.Kind placeholderKind = org.koin.core.definition.Kind.Factory;
        org.koin.core.definition.BeanDefinition placeholderBeanDefinition = new org.koin.core.definition.BeanDefinition<>(placeholderQualifier, null, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ImagePlaceholder.class));
        placeholderBeanDefinition.definition = placeholderDefinition;
        // The ImagePlaceholder is registered under placeholderQualifier, with ImageFetcher passed
        // as the extra class.
        DefinitionSupport.declareAndBind($receiver, placeholderBeanDefinition, DefinitionSupport.createOptions(placeholderBeanDefinition, placeholderKind, false, false, 1), ImageFetcher.class, placeholderBeanDefinition);

        // item state mapper, bound as a view state mapper
        org.koin.core.qualifier.StringQualifier itemStateQualifier = MenuModuleList.Companion.itemStateQualifier();
        ItemViewModelDefinition itemStateDefinition = ItemViewModelDefinition.INSTANCE;
        org.koin.core.definition.Kind itemStateKind = org.koin.core.definition.Kind.Factory;
        org.koin.core.definition.BeanDefinition itemStateBeanDefinition = new org.koin.core.definition.BeanDefinition<>(itemStateQualifier, null, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuItemStateMapper.class));
        itemStateBeanDefinition.definition = itemStateDefinition;
        // itemStateQualifier is also the key MenuInteractorDefinition uses for its ViewStateMapper
        // lookup, so changing either side alone breaks construction of the view model.
        DefinitionSupport.declareAndBind($receiver, itemStateBeanDefinition, DefinitionSupport.createOptions(itemStateBeanDefinition, itemStateKind, false, false, 1), ViewStateMapper.class, itemStateBeanDefinition);

        // item detail presenter
        DetailPresenterDefinition detailDefinition = DetailPresenterDefinition.INSTANCE;
        org.koin.core.definition.Kind detailKind = org.koin.core.definition.Kind.Factory;
        // This has no qualifier, matching the null qualifier MenuScreenBindingDefinition uses when
        // it resolves MenuScreenViewSetup.
        org.koin.core.definition.BeanDefinition detailBeanDefinition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuScreenViewSetup.class));
        detailBeanDefinition.definition = detailDefinition;
        $receiver.declareDefinition(detailBeanDefinition, DefinitionSupport.createOptions(detailBeanDefinition, detailKind, false, false, 1));

        // screen view binding
        org.koin.core.qualifier.StringQualifier bindingQualifier = MenuModuleList.Companion.screenBindingQualifier();
        MenuScreenBindingDefinition bindingDefinition = MenuScreenBindingDefinition.INSTANCE;
        org.koin.core.definition.Kind bindingKind = org.koin.core.definition.Kind.Factory;
        org.koin.core.definition.BeanDefinition bindingBeanDefinition = new org.koin.core.definition.BeanDefinition<>(bindingQualifier, null, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuScreenViewBinding.class));
        bindingBeanDefinition.definition = bindingDefinition;
        // screenBindingQualifier and ViewBinding go with this registration.
        // MenuScreenBindingDefinition itself resolves the presenter, router, detail setup and
        // message binding when it runs.
        DefinitionSupport.declareAndBind($receiver, bindingBeanDefinition, DefinitionSupport.createOptions(bindingBeanDefinition, bindingKind, false, false, 1), ViewBinding.class, bindingBeanDefinition);

        // screen view model
        MenuInteractorDefinition viewModelDefinition = MenuInteractorDefinition.INSTANCE;
        org.koin.core.definition.Kind viewModelKind = org.koin.core.definition.Kind.Factory;
        org.koin.core.definition.BeanDefinition viewModelBeanDefinition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuScreenViewModel.class));
        viewModelBeanDefinition.definition = viewModelDefinition;
        $receiver.declareDefinition(viewModelBeanDefinition, DefinitionSupport.createOptions(viewModelBeanDefinition, viewModelKind, false, false, 1));
        // setIsViewModel changes the same BeanDefinition object that declareDefinition already
        // received, so the registered entry carries the mark.
        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(viewModelBeanDefinition);
        // The module body is a Function1, and Unit is its result.
        return kotlin.Unit.INSTANCE;
    }
}
