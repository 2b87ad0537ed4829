/*
 * Koin module body that declares a single DataSource bean built by AccountDefinition.
 * AccountDefinition keeps a reference to this module and reads glueModuleList only at resolution
 * time. It passes the scope's Context to provideDataSource.
 */
package app.di;

import network.upload.api.DataSource;

import com.meldelia.levelup.di.GlueModuleList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

public final class StorageModule extends Lambda implements Function1 {
    /**
     * Shared with AccountDefinition, which reads it lazily when Koin first resolves DataSource.
     */
    public final GlueModuleList glueModuleList;

    @Override
    public Object invoke(Object receiver) {
        Module module = (Module) receiver;
        AccountDefinition accountDefinition = new AccountDefinition(this);
        // Single: provideDataSource runs once, and later requests reuse that DataSource.
        Kind kind = Kind.Single;
        BeanDefinition definition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(DataSource.class));
        definition.definition = accountDefinition;
        definition.setKind(kind);
        module.declareDefinition(definition, new Options(false, false));
        return Unit.INSTANCE;
    }

    public StorageModule(GlueModuleList glueModuleList) {
        super(1);
        this.glueModuleList = glueModuleList;
    }
}
