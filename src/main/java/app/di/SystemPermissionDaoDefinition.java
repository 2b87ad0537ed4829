/*
 * Koin definition function for SystemPermissionDao, which DatabaseModule registers as a factory.
 * On each call it resolves the SystemPermissionDatabase bean and passes it to the module's
 * glueModuleList.
 */
package app.di;

import com.meldelia.levelup.data.storage.SystemPermissionDatabase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

public final class SystemPermissionDaoDefinition extends Lambda implements Function2 {
    public final DatabaseModule module;

    public SystemPermissionDaoDefinition(DatabaseModule module) {
        super(2);
        this.module = module;
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        // The database comes from the scope, so every DAO built here shares the single database
        // DatabaseModule declares.
        return this.module.glueModuleList.provideSystemPermissionDao(
                (SystemPermissionDatabase) scope.get(Reflection.getOrCreateKotlinClass(SystemPermissionDatabase.class), null, null));
    }
}
