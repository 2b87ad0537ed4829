package app.di;

import app.levelup.repository.LocationSource;
import app.levelup.repository.IxleTraRepository;
import app.ixletra.CartLocationLoader;

/** Builds a {@link CartLocationLoader} from the scope's dependencies. */
public final class PresenterFactory extends g.c.b.j_2 implements g.c.a.c_2 {
    /**
     * Both arguments arrive as Object and are cast first, so a wrong type fails with
     * ClassCastException before any null check runs.
     */
    @Override
    public Object a(Object receiver, Object parameters) {
        j.a.b.j.a_2 $receiver = (j.a.b.j.a_2) receiver;
        j.a.b.g.a_2 it = (j.a.b.g.a_2) parameters;
        // throw null raises a NullPointerException, so neither lookup runs with a null receiver or
        // parameters.
        if ($receiver == null) {
            g.c.b.i_2.a("$receiver");
            throw null;
        }
        if (it == null) {
            g.c.b.i_2.a("it");
            throw null;
        }
        // The repository is fetched before the location source, matching the loader's constructor
        // order.
        IxleTraRepository ixleTraRepository =
                (IxleTraRepository) $receiver.a(g.c.b.o.a(IxleTraRepository.class), null, null);
        LocationSource locationSource =
                (LocationSource) $receiver.a(g.c.b.o.a(LocationSource.class), null, null);
        return new CartLocationLoader(ixleTraRepository, locationSource);
    }

    public static final PresenterFactory INSTANCE = new PresenterFactory();

    public PresenterFactory() {
        // The 2 equals the number of arguments a takes.
        super(2);
    }
}
