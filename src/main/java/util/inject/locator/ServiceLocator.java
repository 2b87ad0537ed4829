package util.inject.locator;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Reflection;

import org.koin.core.context.GlobalContext;

/**
 * Looks services up by type in the application's dependency container, for code that is not
 * itself injected.
 */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    /**
     * @return the instance the container holds for the type; fails if it has no definition.
     */
    @NonNull
    public static Object get(@NonNull final Class<?> type) {
        return GlobalContext.get().getKoin().get(Reflection.getOrCreateKotlinClass(type), null, null);
    }
}
