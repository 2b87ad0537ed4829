/*
 * Koin definition function that resolves the scope's Context and hands it to the owning
 * StorageModule's glueModuleList.provideDataSource. StorageModule registers it as the single
 * DataSource bean, so Koin runs it once and reuses the result.
 */
package app.di;

import android.content.Context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

public final class AccountDefinition extends Lambda implements Function2 {
    /**
     * Read only when Koin invokes this function, so the module's glueModuleList is looked up at
     * resolution time rather than at registration.
     */
    public final StorageModule module;

    public AccountDefinition(StorageModule module) {
        super(2);
        this.module = module;
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        return this.module.glueModuleList.provideDataSource(
                (Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
    }
}
