/*
 * Koin definition function, used by DatabaseModule's single bean, that builds the
 * SystemPermissionDatabase.
 */
package app.di;

import android.content.Context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

public final class SystemPermissionDatabaseDefinition extends Lambda implements Function2 {
    public final DatabaseModule module;

    public SystemPermissionDatabaseDefinition(DatabaseModule module) {
        super(2);
        this.module = module;
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        // Passes the Context resolved from the scope to the module's glueModuleList; resolution
        // fails if the scope has no Context definition.
        return this.module.glueModuleList.provideSystemPermissionDatabase(
                (Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
    }
}
