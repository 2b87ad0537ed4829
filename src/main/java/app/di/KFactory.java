package app.di;

import network.upload.api.DataSource;
import app.levelup.repository.KStore;

/** Builds a {@link KStore} from the scope's {@link DataSource}. */
public final class KFactory extends g.c.b.j_2 implements g.c.a.c_2 {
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
        // The DataSource is fetched before KStore is built, as PFactory also does.
        DataSource dataSource = (DataSource) $receiver.a(g.c.b.o.a(DataSource.class), null, null);
        return new KStore(dataSource);
    }

    public static final KFactory INSTANCE = new KFactory();

    public KFactory() {
        super(2);
    }
}
