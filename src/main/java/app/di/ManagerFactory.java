package app.di;

import app.levelup.repository.IxleTraRepository;
import app.ixletra.CartItemsLoader;

/** Builds a {@link CartItemsLoader} from the scope's dependencies. */
public final class ManagerFactory extends g.c.b.j_2 implements g.c.a.c_2 {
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
        // The repository is the only dependency. Each call passes the fetched instance straight to
        // a new CartItemsLoader.
        IxleTraRepository ixleTraRepository =
                (IxleTraRepository) $receiver.a(g.c.b.o.a(IxleTraRepository.class), null, null);
        return new CartItemsLoader(ixleTraRepository);
    }

    public static final ManagerFactory INSTANCE = new ManagerFactory();

    public ManagerFactory() {
        super(2);
    }
}
