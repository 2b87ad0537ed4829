package app.di;

import com.meldelia.levelup.di.CoreModuleList;
import com.meldelia.levelup.di.UiModuleList;

import android.app.Application;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app's dependency container (Koin) with the app-wide modules of {@code app.di}. The
 * modules of a screen's module list are loaded when the screen is created (see
 * {@link ModuleListLoader}).
 */
public final class Injection {

    private Injection() {
    }

    /**
     * Starts the container for the application. A container left by an earlier application object
     * of the same process (as under a test host) is closed first.
     */
    public static void start(@NonNull final Application application) {
        if (GlobalContext.getOrNull() != null) {
            GlobalContext.stop();
        }
        final KoinApplication koin = KoinApplication.create();
        koin.modules(modules(application));
        GlobalContext.start(koin);
        application.registerActivityLifecycleCallbacks(new ModuleListLoader());
    }

    /**
     * @return the app-wide modules.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static List<Module> modules(@NonNull final Application application) {
        final List<Function1<Module, Unit>> declarations = new ArrayList<>();
        declarations.add(new ShellModule(application));
        declarations.add(RegisterMDefinition.INSTANCE);
        // ResultsModuleDefinitions is not loaded app-wide: the menu screen's module list
        // (MenuHostModule) declares IntentLauncher itself, and Koin refuses a second definition.
        // AppModule, ProfileModule and ServicesModule join this list when they compile (see
        // app/excluded-sources.txt).
        final List<Module> modules = new ArrayList<>();
        for (final Function1<Module, Unit> declaration : declarations) {
            modules.add(ModuleKt.module(false, false, declaration));
        }
        modules.addAll(new CoreModuleList().getModules());
        modules.addAll(UiModuleList.INSTANCE.getModules());
        return modules;
    }
}
