package app.di;

import android.content.Context;
import app.levelup.repository.ContextFStore;

/** Builds a {@link ContextFStore} from the scope's {@link Context}. */
public final class ContextFFactory extends g.c.b.j_2 implements g.c.a.c_2 {
    @Override
    public Object a(Object receiver, Object parameters) {
        j.a.b.j.a_2 $receiver = (j.a.b.j.a_2) receiver;
        j.a.b.g.a_2 it = (j.a.b.g.a_2) parameters;
        // throw null raises a NullPointerException, so a null receiver or parameters argument ends
        // the call before the lookup.
        if ($receiver == null) {
            g.c.b.i_2.a("$receiver");
            throw null;
        }
        if (it == null) {
            g.c.b.i_2.a("it");
            throw null;
        }
        // The Context fetched from the receiver is the store's only constructor argument.
        Context con =
                (Context) $receiver.a(g.c.b.o.a(Context.class), null, null);
        return new ContextFStore(con);
    }

    public static final ContextFFactory INSTANCE = new ContextFFactory();

    public ContextFFactory() {
        super(2);
    }
}
