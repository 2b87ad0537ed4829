package app.di;

import android.content.Context;
import app.levelup.repository.IxleTraRepository;

/** Builds an {@link IxleTraRepository} from the scope's {@link Context}. */
public final class ContextGFactory extends g.c.b.j_2 implements g.c.a.c_2 {
    @Override
    public Object a(Object receiver, Object parameters) {
        j.a.b.j.a_2 $receiver = (j.a.b.j.a_2) receiver;
        j.a.b.g.a_2 it = (j.a.b.g.a_2) parameters;
        // throw null raises a NullPointerException, so a null receiver or parameters argument
        // stops the build before any lookup.
        if ($receiver == null) {
            g.c.b.i_2.a("$receiver");
            throw null;
        }
        if (it == null) {
            g.c.b.i_2.a("it");
            throw null;
        }
        // The repository is built from the Context alone. Other factories here fetch it by its own
        // class.
        Context context =
                (Context) $receiver.a(g.c.b.o.a(Context.class), null, null);
        return new IxleTraRepository(context);
    }

    public static final ContextGFactory INSTANCE = new ContextGFactory();

    public ContextGFactory() {
        super(2);
    }
}
