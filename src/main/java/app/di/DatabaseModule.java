/*
 * Koin module body that registers two beans, both built through the held GlueModuleList: a single
 * SystemPermissionDatabase and a factory SystemPermissionDao. Each definition function keeps a
 * reference to this module and reads glueModuleList only when Koin invokes it. The DAO definition
 * resolves the database bean from the scope, so every DAO it produces is built over the same
 * database instance.
 */
package app.di;

import app.permissions.db.SystemPermissionDao;

import com.meldelia.levelup.data.storage.SystemPermissionDatabase;
import com.meldelia.levelup.di.GlueModuleList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

public final class DatabaseModule extends Lambda implements Function1 {
    public final GlueModuleList glueModuleList;

    @Override
    public Object invoke(Object receiver) {
        Module module = (Module) receiver;

        SystemPermissionDatabaseDefinition databaseDefinition = new SystemPermissionDatabaseDefinition(this);
        // Single: Koin builds the database once and returns that instance on later requests.
        Kind kind = Kind.Single;
        BeanDefinition definition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SystemPermissionDatabase.class));
        definition.definition = databaseDefinition;
        definition.setKind(kind);
        // Options(false, false) keeps the bean lazily created and does not allow it to override an
        // existing definition for the same type.
        module.declareDefinition(definition, new Options(false, false));

        SystemPermissionDaoDefinition daoDefinition = new SystemPermissionDaoDefinition(this);
        // Factory: each request for SystemPermissionDao runs the definition again.
        Kind daoKind = Kind.Factory;
        BeanDefinition daoBeanDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SystemPermissionDao.class));
        daoBeanDefinition.definition = daoDefinition;
        daoBeanDefinition.setKind(daoKind);
        module.declareDefinition(daoBeanDefinition, new Options(false, false));

        return Unit.INSTANCE;
    }

    public DatabaseModule(GlueModuleList glueModuleList) {
        super(1);
        this.glueModuleList = glueModuleList;
    }
}
