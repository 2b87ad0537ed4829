/*
 * Koin factory that builds a new CartRepository from two scope lookups, a Manager and a
 * SystemPermissionDao, resolved in that order. When Manager is served by the definition in
 * RegisterMDefinition, that lookup in turn runs ContextServiceFactory and needs a Context.
 */
package app.di;

import app.permissions.db.SystemPermissionDao;
import app.levelup.repository.CartRepository;
import app.levelup.repository.Manager;

/** Builds a {@link CartRepository} from the scope's dependencies. */
public final class OFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    @Override
    public Object invoke(Object receiver, Object parameters) {
        org.koin.core.scope.Scope $receiver = (org.koin.core.scope.Scope) receiver;
        org.koin.core.parameter.DefinitionParameters it = (org.koin.core.parameter.DefinitionParameters) parameters;
        if ($receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter($receiver, "$receiver");
            throw null;
        }
        if (it == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }
        // Manager is resolved first, so a missing Manager fails before the DAO lookup runs.
        Manager manager =
                (Manager) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Manager.class), null, null);
        SystemPermissionDao cartDao =
                (SystemPermissionDao) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(SystemPermissionDao.class), null, null);
        // Argument order matters: the manager comes first, then the DAO.
        return new CartRepository(manager, cartDao);
    }

    public static final OFactory INSTANCE = new OFactory();

    public OFactory() {
        super(2);
    }
}
