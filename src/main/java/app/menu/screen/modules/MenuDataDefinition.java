package app.menu.screen.modules;

import com.meldelia.levelup.ui.screen.menu.di.MenuModuleList;

import d.m.a.c.mapping.NewEntityMapper;
import d.m.a.c.mapping.ViewStateMapper;
import app.mobile.core.config.AppConfiguration;
import app.cart.CartQueries;
import app.mobile.core.data.db.LocationQueries;
import app.util.CheckoutViewModel;
import app.mobile.core.ui.screen.menu.model.activity.MenuDataRepository;

/**
 * Builds the MenuDataRepository from container dependencies only. Nothing is read from the
 * parameters.
 */
public final class MenuDataDefinition extends g.c.b.j_2 implements g.c.a.c_2 {

    public static final MenuDataDefinition INSTANCE = new MenuDataDefinition();

    @Override
    public Object a(Object aActor, Object aParams) {
        j.a.b.j.a_2 $receiver = (j.a.b.j.a_2) aActor;
        j.a.b.g.a_2 it = (j.a.b.g.a_2) aParams;
        if ($receiver == null) {
            g.c.b.i_2.a("$receiver");
            throw null;
        }
        if (it == null) {
            g.c.b.i_2.a("it");
            throw null;
        }
        j.a.b.h.b_2 qualifier = MenuModuleList.Companion.cartBarQualifier();
        j.a.b.h.b_2 qualifier1;
        AppConfiguration menuSettings;
        CheckoutViewModel checkoutState = (CheckoutViewModel) $receiver.a(g.c.b.o.a(CheckoutViewModel.class), null, null);
        CartQueries cartQueries = (CartQueries) $receiver.a(g.c.b.o.a(CartQueries.class), null, null);
        LocationQueries locationQueries = (LocationQueries) $receiver.a(g.c.b.o.a(LocationQueries.class), null, null);
        // Resolved under cartBarQualifier, set above, rather than unqualified.
        NewEntityMapper cartBarMapper = (NewEntityMapper) $receiver.a(g.c.b.o.a(NewEntityMapper.class), qualifier, null);
        qualifier1 = MenuModuleList.Companion.imageQualifier();
        // Looked up under imageQualifier, not the itemStateQualifier entry that MenuModule binds
        // as ViewStateMapper.
        ViewStateMapper imageMapper = (ViewStateMapper) $receiver.a(g.c.b.o.a(ViewStateMapper.class), qualifier1, null);
        // menuSettings holds the AppConfiguration, not MenuSettings, and goes last to the
        // constructor.
        menuSettings = (AppConfiguration) $receiver.a(g.c.b.o.a(AppConfiguration.class), null, null);
        return new MenuDataRepository(checkoutState, cartQueries, locationQueries, cartBarMapper, imageMapper, menuSettings);
    }

    public MenuDataDefinition() {
        super(2);
    }

}
