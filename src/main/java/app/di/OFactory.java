package app.di;

import app.permissions.db.SystemPermissionDao;
import app.levelup.repository.CartRepository;
import app.levelup.repository.Manager;

/** Builds a {@link CartRepository} from the scope's dependencies. */
public final class OFactory extends g.c.b.j_2 implements g.c.a.c_2 {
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
        // Manager uses the same key as the RegisterMDefinition entry, which builds a
        // DefaultPermissionChecker.
        Manager manager =
                (Manager) $receiver.a(g.c.b.o.a(Manager.class), null, null);
        // Though named cartDao, this is a SystemPermissionDao. CartRepository takes the manager
        // first, then this DAO.
        SystemPermissionDao cartDao =
                (SystemPermissionDao) $receiver.a(g.c.b.o.a(SystemPermissionDao.class), null, null);
        return new CartRepository(manager, cartDao);
    }

    public static final OFactory INSTANCE = new OFactory();

    public OFactory() {
        super(2);
    }
}
