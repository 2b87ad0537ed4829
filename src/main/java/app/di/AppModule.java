/*
 * Builds the body of a Koin module. invoke receives a Module and, block by block, pairs a key
 * class with a stateless factory object, wraps the two in a new BeanDefinition, and passes it with
 * its options to the module. None of the factory objects run here. Each is stored on its
 * definition and runs only when a scope asks for that key, so a definition may appear before or
 * after the ones its factory needs. The shared INSTANCE is the object handed to the module
 * builder.
 */
package app.di;

import app.ixletra.ApiClient;
import app.ixletra.AppConstantsUseCase;
import app.ixletra.BaController;
import app.ixletra.Controller;
import app.ixletra.DaController;
import app.ixletra.EaController;
import app.ixletra.FaController;
import app.ixletra.GModule;
import app.ixletra.GbController;
import app.ixletra.JaController;
import app.ixletra.JbController;
import app.ixletra.KbController;
import app.ixletra.LocationQueries;
import app.ixletra.MenuQueries;
import app.ixletra.NModule;
import app.ixletra.NbController;
import app.ixletra.OaController;
import app.ixletra.ObController;
import app.ixletra.OrderRepositoryImpl;
import app.ixletra.ProfileRepositoryImpl;
import app.ixletra.SaController;
import app.ixletra.UaController;
import app.ixletra.YController;
import app.ixletra.CartItemsLoader;
import app.ixletra.CartLocationLoader;
import app.ixletra.CompletedOrderPoller;
import app.ixletra.CurrentUserLoader;
import app.ixletra.MenuLoader;
import app.ixletra.OrderSubmitter;
import app.ixletra.RepositoryHolder;
import app.ixletra.SuggestedOrdersLoader;
import support.SqlTableFactory;

/** Declares the definitions of this module; all are factories except {@link MenuQueries}, a single. */
public final class AppModule extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Called with the module being filled. Each block below adds one definition to that same
     * module. Function1 must return an Object, so the method ends with Unit as the value of a call
     * made only for its effects.
     */
    @Override
    public Object invoke(Object receiver) {
        // A receiver that is not a Module fails this cast with ClassCastException. A null passes
        // the cast and is caught by the check below.
        org.koin.core.module.Module $receiver = (org.koin.core.module.Module) receiver;
        // checkNotNullParameter throws a NullPointerException naming "$receiver" when given null,
        // so the throw null after it is never reached; it only marks the branch as ending.
        if ($receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter($receiver, "$receiver");
            throw null;
        }
        // The factory local is declared per block, but definition and kind are shared by all
        // blocks and overwritten each time. Each block builds a fresh BeanDefinition, so
        // reassigning the local does not alter one already passed to the module.
        NModuleFactory nModuleFactory;
        // definition is a raw BeanDefinition, so any factory object can be assigned to its
        // definition field without a compile-time check against the key type; keep each key and
        // factory paired by hand.
        org.koin.core.definition.BeanDefinition definition;
        // kind is set again at the top of every block, so the Single chosen for MenuQueries does
        // not carry over into the RepositoryHolder block or the ones after it.
        org.koin.core.definition.Kind kind = org.koin.core.definition.Kind.Factory;
        // The key is the KClass of the requested type. Both leading constructor arguments are null
        // here, and every block below uses the same layout.
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(NModule.class));
        nModuleFactory = NModuleFactory.INSTANCE;
        // The factory object is stored, not called. It takes the scope and the definition
        // parameters when the key is later resolved, and for a Factory kind it builds a new
        // instance on each request.
        definition.definition = nModuleFactory;
        // The options are made from the definition and kind, with false, false and 1 passed the
        // same way in every Factory block. The module then receives both the definition and its
        // options.
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        ApiClientDefinition apiClientDefinition;
        kind = org.koin.core.definition.Kind.Factory;
        // From here to the end, each block repeats the same steps with a different key class and
        // factory object. Only the MenuQueries block differs, in its kind and in the options call
        // it uses.
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(ApiClient.class));
        apiClientDefinition = ApiClientDefinition.INSTANCE;
        definition.definition = apiClientDefinition;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        FulfillmentRepositoryDefinition fulfillmentRepositoryDefinition;
        kind = org.koin.core.definition.Kind.Factory;
        // The key alone decides which requests reach this definition; the factory object is only
        // what runs for it.
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(AppConstantsUseCase.class));
        fulfillmentRepositoryDefinition = FulfillmentRepositoryDefinition.INSTANCE;
        definition.definition = fulfillmentRepositoryDefinition;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        FulfillmentLocationFactory fulfillmentLocationFactory;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(GModule.class));
        fulfillmentLocationFactory = FulfillmentLocationFactory.INSTANCE;
        definition.definition = fulfillmentLocationFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        PresenterFactory presenterFactory;
        kind = org.koin.core.definition.Kind.Factory;
        // PresenterFactory fetches IxleTraRepository and LocationSource, so both must be
        // resolvable when a CartLocationLoader is requested.
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CartLocationLoader.class));
        presenterFactory = PresenterFactory.INSTANCE;
        definition.definition = presenterFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        ManagerFactory managerFactory;
        kind = org.koin.core.definition.Kind.Factory;
        // ManagerFactory needs only IxleTraRepository.
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CartItemsLoader.class));
        managerFactory = ManagerFactory.INSTANCE;
        definition.definition = managerFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        UserFactory userFactory;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(YController.class));
        userFactory = UserFactory.INSTANCE;
        definition.definition = userFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        ControllerFactory controllerFactory;
        kind = org.koin.core.definition.Kind.Factory;
        // ControllerFactory looks up a LocationRepository when it runs. If none is declared within
        // reach of the scope, a request for this key fails at that moment, not while the module is
        // being filled.
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(Controller.class));
        controllerFactory = ControllerFactory.INSTANCE;
        definition.definition = controllerFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        LocationIdFactory locationIdFactory;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(JaController.class));
        locationIdFactory = LocationIdFactory.INSTANCE;
        definition.definition = locationIdFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        LocationEntityFactory locationEntityFactory;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(OaController.class));
        locationEntityFactory = LocationEntityFactory.INSTANCE;
        definition.definition = locationEntityFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        ThemeStoreFactory themeStoreFactory;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(LocationQueries.class));
        // This factory exposes its shared object through a field named instance, as do the
        // BaController, SaController and MenuQueries factories. It is read the same way as the
        // INSTANCE fields in the other blocks.
        themeStoreFactory = ThemeStoreFactory.instance;
        definition.definition = themeStoreFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        QueryFactory queryFactory;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(UaController.class));
        queryFactory = QueryFactory.INSTANCE;
        definition.definition = queryFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        CardReaderFactory cardReaderFactory;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(BaController.class));
        cardReaderFactory = CardReaderFactory.instance;
        definition.definition = cardReaderFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        LocationDetailFactory locationDetailFactory;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(DaController.class));
        locationDetailFactory = LocationDetailFactory.INSTANCE;
        definition.definition = locationDetailFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        LocationSettingsFactory locationSettingsFactory;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(EaController.class));
        locationSettingsFactory = LocationSettingsFactory.INSTANCE;
        definition.definition = locationSettingsFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        LocationFactory locationFactory;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(FaController.class));
        locationFactory = LocationFactory.INSTANCE;
        definition.definition = locationFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        SessionFactory sessionFactory;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(SaController.class));
        sessionFactory = SessionFactory.instance;
        definition.definition = sessionFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        PaymentFactory paymentFactory;
        // With Single, Koin builds MenuQueries once and returns that same object on every later
        // request, whereas the Factory entries build a new object for each request.
        kind = org.koin.core.definition.Kind.Single;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(MenuQueries.class));
        paymentFactory = PaymentFactory.instance;
        definition.definition = paymentFactory;
        // The Single entry uses options rather than optionsWithDefaults and passes no trailing 1;
        // its other arguments match the Factory blocks.
        $receiver.a(definition, SqlTableFactory.options(definition, kind, false, false));
        RepositoryHolderFactory repositoryHolderFactory;
        // The kind goes back to Factory after the MenuQueries entry, and every remaining block is
        // a Factory.
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(RepositoryHolder.class));
        repositoryHolderFactory = RepositoryHolderFactory.INSTANCE;
        definition.definition = repositoryHolderFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        MerchantEntityFactory merchantEntityFactory;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuLoader.class));
        merchantEntityFactory = MerchantEntityFactory.INSTANCE;
        definition.definition = merchantEntityFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        MerchantFulfillmentFactory merchantFulfillmentFactory;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(GbController.class));
        merchantFulfillmentFactory = MerchantFulfillmentFactory.INSTANCE;
        definition.definition = merchantFulfillmentFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        NbControllerFactory nbControllerFactory;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(NbController.class));
        nbControllerFactory = NbControllerFactory.INSTANCE;
        definition.definition = nbControllerFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        SuggestedOrdersLoaderFactory suggestedOrdersLoaderFactory;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(SuggestedOrdersLoader.class));
        suggestedOrdersLoaderFactory = SuggestedOrdersLoaderFactory.INSTANCE;
        definition.definition = suggestedOrdersLoaderFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        ObControllerFactory obControllerFactory;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(ObController.class));
        obControllerFactory = ObControllerFactory.INSTANCE;
        definition.definition = obControllerFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        HoursUseCase connectivityPoller;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CompletedOrderPoller.class));
        connectivityPoller = HoursUseCase.INSTANCE;
        definition.definition = connectivityPoller;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        SuggestedOrderFactory orderSubmitterFactory;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(OrderSubmitter.class));
        orderSubmitterFactory = SuggestedOrderFactory.INSTANCE;
        definition.definition = orderSubmitterFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        LocationOrderFactory jbController;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(JbController.class));
        jbController = LocationOrderFactory.INSTANCE;
        definition.definition = jbController;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        KbControllerFactory kbController;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(KbController.class));
        kbController = KbControllerFactory.INSTANCE;
        definition.definition = kbController;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        UserRepositoryDefinition userRepositoryDefinition;
        kind = org.koin.core.definition.Kind.Factory;
        // These two keys are implementation classes. A request must name ProfileRepositoryImpl or
        // OrderRepositoryImpl itself to reach these definitions.
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(ProfileRepositoryImpl.class));
        userRepositoryDefinition = UserRepositoryDefinition.INSTANCE;
        definition.definition = userRepositoryDefinition;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        OrderRepositoryDefinition orderRepositoryDefinition;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.a(OrderRepositoryImpl.class));
        orderRepositoryDefinition = OrderRepositoryDefinition.INSTANCE;
        definition.definition = orderRepositoryDefinition;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        ReceiptRepositoryDefinition receiptRepositoryDefinition;
        kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CurrentUserLoader.class));
        receiptRepositoryDefinition = ReceiptRepositoryDefinition.INSTANCE;
        definition.definition = receiptRepositoryDefinition;
        // This is the last definition passed to the module. Nothing here checks whether a key was
        // already declared by this or another module.
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        // The same kotlin.Unit.a value is returned as in RegisterMDefinition.
        return kotlin.Unit.INSTANCE;
    }

    /**
     * AppModule holds no fields, so one shared object can serve every caller that needs this
     * module body.
     */
    public static final AppModule INSTANCE = new AppModule();

    public AppModule() {
        // Arity 1 matches the single Module receiver taken by invoke.
        super(1);
    }
}
