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
public final class AppModule extends g.c.b.j_2 implements g.c.a.b_2 {
    /**
     * Each class is registered once here. Registering the same class again would give it two
     * definitions in this module.
     */
    @Override
    public Object a(Object receiver) {
        j.a.b.f.a_2 $receiver = (j.a.b.f.a_2) receiver;
        if ($receiver == null) {
            g.c.b.i_2.a("$receiver");
            throw null;
        }
        NModuleFactory nModuleFactory;
        j.a.b.b.c_2 definition;
        // Every block repeats four steps: set kind, create a definition keyed by a class, attach a
        // shared factory as c, then pass the definition and its options to the receiver.
        j.a.b.b.d_2 kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(NModule.class));
        nModuleFactory = NModuleFactory.INSTANCE;
        definition.c = nModuleFactory;
        // optionsWithDefaults gets the definition, the kind, two false flags and 1. All blocks but
        // the MenuQueries one pass these same values.
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        ApiClientDefinition apiClientDefinition;
        kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(ApiClient.class));
        apiClientDefinition = ApiClientDefinition.INSTANCE;
        definition.c = apiClientDefinition;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        FulfillmentRepositoryDefinition fulfillmentRepositoryDefinition;
        kind = j.a.b.b.d_2.Factory;
        // The key comes from the class given to the definition, not from the factory's name. Here
        // AppConstantsUseCase is served by FulfillmentRepositoryDefinition.
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(AppConstantsUseCase.class));
        fulfillmentRepositoryDefinition = FulfillmentRepositoryDefinition.INSTANCE;
        definition.c = fulfillmentRepositoryDefinition;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        FulfillmentLocationFactory fulfillmentLocationFactory;
        kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(GModule.class));
        fulfillmentLocationFactory = FulfillmentLocationFactory.INSTANCE;
        definition.c = fulfillmentLocationFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        PresenterFactory presenterFactory;
        kind = j.a.b.b.d_2.Factory;
        // PresenterFactory fetches IxleTraRepository and LocationSource, so both must be
        // resolvable when a CartLocationLoader is requested.
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(CartLocationLoader.class));
        presenterFactory = PresenterFactory.INSTANCE;
        definition.c = presenterFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        ManagerFactory managerFactory;
        kind = j.a.b.b.d_2.Factory;
        // ManagerFactory needs only IxleTraRepository.
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(CartItemsLoader.class));
        managerFactory = ManagerFactory.INSTANCE;
        definition.c = managerFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        UserFactory userFactory;
        kind = j.a.b.b.d_2.Factory;
        // YController is built by UserFactory. The factory's name does not follow the key.
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(YController.class));
        userFactory = UserFactory.INSTANCE;
        definition.c = userFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        ControllerFactory controllerFactory;
        kind = j.a.b.b.d_2.Factory;
        // ControllerFactory fetches a LocationRepository for each Controller it builds.
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(Controller.class));
        controllerFactory = ControllerFactory.INSTANCE;
        definition.c = controllerFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        LocationIdFactory locationIdFactory;
        kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(JaController.class));
        locationIdFactory = LocationIdFactory.INSTANCE;
        definition.c = locationIdFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        LocationEntityFactory locationEntityFactory;
        kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(OaController.class));
        locationEntityFactory = LocationEntityFactory.INSTANCE;
        definition.c = locationEntityFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        ThemeStoreFactory themeStoreFactory;
        kind = j.a.b.b.d_2.Factory;
        // This factory is read from a lowercase instance field, unlike most INSTANCE fields here.
        // The same holds for CardReaderFactory, SessionFactory and PaymentFactory.
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(LocationQueries.class));
        themeStoreFactory = ThemeStoreFactory.instance;
        definition.c = themeStoreFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        QueryFactory queryFactory;
        kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(UaController.class));
        queryFactory = QueryFactory.INSTANCE;
        definition.c = queryFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        CardReaderFactory cardReaderFactory;
        kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(BaController.class));
        cardReaderFactory = CardReaderFactory.instance;
        definition.c = cardReaderFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        LocationDetailFactory locationDetailFactory;
        kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(DaController.class));
        locationDetailFactory = LocationDetailFactory.INSTANCE;
        definition.c = locationDetailFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        LocationSettingsFactory locationSettingsFactory;
        kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(EaController.class));
        locationSettingsFactory = LocationSettingsFactory.INSTANCE;
        definition.c = locationSettingsFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        LocationFactory locationFactory;
        kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(FaController.class));
        locationFactory = LocationFactory.INSTANCE;
        definition.c = locationFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        SessionFactory sessionFactory;
        kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(SaController.class));
        sessionFactory = SessionFactory.instance;
        definition.c = sessionFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        PaymentFactory paymentFactory;
        // MenuQueries alone is registered with kind Single. It also goes through options, which
        // takes no trailing 1.
        kind = j.a.b.b.d_2.Single;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(MenuQueries.class));
        paymentFactory = PaymentFactory.instance;
        definition.c = paymentFactory;
        $receiver.a(definition, SqlTableFactory.options(definition, kind, false, false));
        RepositoryHolderFactory repositoryHolderFactory;
        // kind and definition are reused variables, so every block reassigns both before use. This
        // resets kind to Factory after the Single block, and a moved or added block must do the
        // same.
        kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(RepositoryHolder.class));
        repositoryHolderFactory = RepositoryHolderFactory.INSTANCE;
        definition.c = repositoryHolderFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        MerchantEntityFactory merchantEntityFactory;
        kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(MenuLoader.class));
        merchantEntityFactory = MerchantEntityFactory.INSTANCE;
        definition.c = merchantEntityFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        MerchantFulfillmentFactory merchantFulfillmentFactory;
        kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(GbController.class));
        merchantFulfillmentFactory = MerchantFulfillmentFactory.INSTANCE;
        definition.c = merchantFulfillmentFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        NbControllerFactory nbControllerFactory;
        kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(NbController.class));
        nbControllerFactory = NbControllerFactory.INSTANCE;
        definition.c = nbControllerFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        SuggestedOrdersLoaderFactory suggestedOrdersLoaderFactory;
        kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(SuggestedOrdersLoader.class));
        suggestedOrdersLoaderFactory = SuggestedOrdersLoaderFactory.INSTANCE;
        definition.c = suggestedOrdersLoaderFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        ObControllerFactory obControllerFactory;
        kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(ObController.class));
        obControllerFactory = ObControllerFactory.INSTANCE;
        definition.c = obControllerFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        HoursUseCase connectivityPoller;
        kind = j.a.b.b.d_2.Factory;
        // The variable named connectivityPoller holds HoursUseCase, and the key is
        // CompletedOrderPoller.
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(CompletedOrderPoller.class));
        connectivityPoller = HoursUseCase.INSTANCE;
        definition.c = connectivityPoller;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        SuggestedOrderFactory orderSubmitterFactory;
        kind = j.a.b.b.d_2.Factory;
        // OrderSubmitter is keyed to SuggestedOrderFactory, while SuggestedOrdersLoader above has
        // its own factory.
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(OrderSubmitter.class));
        orderSubmitterFactory = SuggestedOrderFactory.INSTANCE;
        definition.c = orderSubmitterFactory;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        LocationOrderFactory jbController;
        kind = j.a.b.b.d_2.Factory;
        // jbController holds LocationOrderFactory, a factory, not a controller.
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(JbController.class));
        jbController = LocationOrderFactory.INSTANCE;
        definition.c = jbController;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        KbControllerFactory kbController;
        kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(KbController.class));
        kbController = KbControllerFactory.INSTANCE;
        definition.c = kbController;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        UserRepositoryDefinition userRepositoryDefinition;
        kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(ProfileRepositoryImpl.class));
        userRepositoryDefinition = UserRepositoryDefinition.INSTANCE;
        definition.c = userRepositoryDefinition;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        OrderRepositoryDefinition orderRepositoryDefinition;
        kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(OrderRepositoryImpl.class));
        orderRepositoryDefinition = OrderRepositoryDefinition.INSTANCE;
        definition.c = orderRepositoryDefinition;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        ReceiptRepositoryDefinition receiptRepositoryDefinition;
        kind = j.a.b.b.d_2.Factory;
        // CurrentUserLoader is served by ReceiptRepositoryDefinition.
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(CurrentUserLoader.class));
        receiptRepositoryDefinition = ReceiptRepositoryDefinition.INSTANCE;
        definition.c = receiptRepositoryDefinition;
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        // The same g.k_2.a value is returned as in RegisterMDefinition.
        return g.k_2.a;
    }

    public static final AppModule INSTANCE = new AppModule();

    public AppModule() {
        super(1);
    }
}
