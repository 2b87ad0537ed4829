/*
 * Once registered as activity lifecycle callbacks, this hooks every created activity and, for a
 * FragmentActivity, its fragment manager, so each activity and fragment class passes through load.
 * load asks the resolver for the module list class that the screen names, builds it reflectively
 * and hands its modules to the global container. The synchronized method guards the set of lists
 * already loaded, since activity and fragment callbacks both reach it.
 */
package app.di;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.di.ModuleList;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.context.GlobalContextKt;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the modules of a screen's module list (named by its {@code @Injectable} annotation) into
 * the dependency container when the screen (an activity or a fragment) is created. Each module
 * list is loaded once per process.
 */
public final class ModuleListLoader extends FragmentManager.FragmentLifecycleCallbacks
        implements Application.ActivityLifecycleCallbacks {

    @NonNull
    private final ModuleListResolver resolver = new ModuleListResolver();

    /**
     * Keyed by module list class, not screen class, so two screens naming the same list load it
     * only once; add returns false for a duplicate.
     */
    @NonNull
    private final Set<Class<?>> loaded = new HashSet<>();

    /**
     * Loads the module list of the screen's class, if it names one that is not loaded yet.
     */
    @SuppressWarnings("unchecked")
    public synchronized void load(@NonNull final Class<?> screenClass) {
        final KClass<? extends ModuleList> listClass =
                (KClass<? extends ModuleList>) (Object) resolver.findModuleListClass(
                        Reflection.getOrCreateKotlinClass(screenClass));
        // A null result means the screen names no module list, so nothing is loaded.
        if (listClass == null) {
            return;
        }
        final Class<? extends ModuleList> javaClass = JvmClassMappingKt.getJavaClass(listClass);
        if (loaded.add(javaClass)) {
            try {
                GlobalContextKt.loadKoinModules(javaClass.getDeclaredConstructor().newInstance()
                        .getModules());
            } catch (final ReflectiveOperationException e) {
                // Unmarking the class on failure lets a later screen try the load again instead of
                // leaving the list marked as loaded without its modules.
                loaded.remove(javaClass);
                throw new IllegalStateException(javaClass.getName()
                        + " must have a public constructor without parameters", e);
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull final Activity activity,
            @Nullable final Bundle savedInstanceState) {
        load(activity.getClass());
        // With recursive set to true, fragments in child fragment managers are covered too.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .registerFragmentLifecycleCallbacks(this, true);
        }
    }

    @Override
    public void onFragmentPreAttached(@NonNull final FragmentManager fragmentManager,
            @NonNull final Fragment fragment, @NonNull final android.content.Context context) {
        // Pre-attach runs before the fragment's onAttach, so its definitions exist before it
        // resolves dependencies there.
        load(fragment.getClass());
    }

    /**
     * The remaining activity callbacks have nothing to load.
     */
    @Override
    public void onActivityStarted(@NonNull final Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull final Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull final Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull final Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull final Activity activity,
            @NonNull final Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull final Activity activity) {
    }
}
