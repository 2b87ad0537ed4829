package app.di;

import app.levelup.repository.Manager;
import support.SqlTableFactory;

/** Declares the {@link Manager} factory definition in a module. */
public final class RegisterMDefinition extends g.c.b.j_2 implements g.c.a.b_2 {
    @Override
    public Object a(Object receiver) {
        j.a.b.f.a_2 $receiver = (j.a.b.f.a_2) receiver;
        if ($receiver == null) {
            g.c.b.i_2.a("$receiver");
            throw null;
        }
        ContextServiceFactory factory;
        j.a.b.b.c_2 definition;
        // This definition is keyed by Manager, but its factory is ContextServiceFactory, which
        // returns a DefaultPermissionChecker.
        j.a.b.b.d_2 kind = j.a.b.b.d_2.Factory;
        definition = new j.a.b.b.c_2<>(null, null, g.c.b.o.a(Manager.class));
        factory = ContextServiceFactory.INSTANCE;
        // A Manager lookup that reaches this entry therefore receives that checker.
        definition.c = factory;
        // The options take the same kind, flags and trailing 1 as the factory blocks in AppModule.
        $receiver.a(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        return g.k_2.a;
    }

    public static final RegisterMDefinition INSTANCE = new RegisterMDefinition();

    public RegisterMDefinition() {
        super(1);
    }
}
