package app.di;

import android.content.Context;
import app.levelup.repository.DefaultPermissionChecker;

/** Builds a {@link DefaultPermissionChecker} from the scope's {@link Context}. */
public final class ContextServiceFactory extends g.c.b.j_2 implements g.c.a.c_2 {
    @Override
    public Object a(Object receiver, Object parameters) {
        j.a.b.j.a_2 $receiver = (j.a.b.j.a_2) receiver;
        j.a.b.g.a_2 it = (j.a.b.g.a_2) parameters;
        // throw null raises a NullPointerException, so the Context lookup never runs with a null
        // receiver or parameters.
        if ($receiver == null) {
            g.c.b.i_2.a("$receiver");
            throw null;
        }
        if (it == null) {
            g.c.b.i_2.a("it");
            throw null;
        }
        // Only the Context is fetched. The parameters must be non-null but are otherwise unused.
        Context context = (Context) $receiver.a(g.c.b.o.a(Context.class), null, null);
        return new DefaultPermissionChecker(context);
    }

    public static final ContextServiceFactory INSTANCE = new ContextServiceFactory();

    public ContextServiceFactory() {
        super(2);
    }
}
