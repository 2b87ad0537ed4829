package app.di;

import app.levelup.repository.LocationRepository;
import app.ixletra.Controller;

/** Builds a {@link Controller} from the scope's {@link LocationRepository}. */
public final class ControllerFactory extends g.c.b.j_2 implements g.c.a.c_2 {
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
        // Only the location repository is fetched. The parameters must be non-null but are
        // otherwise unused.
        LocationRepository locationRepository = (LocationRepository) $receiver.a(g.c.b.o.a(LocationRepository.class), null, null);
        return new Controller(locationRepository);
    }

    public static final ControllerFactory INSTANCE = new ControllerFactory();

    public ControllerFactory() {
        super(2);
    }
}
