/*
 * Reads the Injectable annotation from a Kotlin class through its Java class and returns the
 * KClass of that annotation's moduleListClass. It returns null when the class carries no
 * Injectable.
 */
package app.di;

import com.meldelia.levelup.di.Injectable;
import com.meldelia.levelup.di.ModuleList;

import java.lang.annotation.Annotation;
import java.util.ArrayList;

/** Finds the @[Injectable.moduleListClass] annotated on a particular class. */
public final class ModuleListResolver {
    public final kotlin.reflect.KClass<? extends ModuleList> findModuleListClass(kotlin.reflect.KClass<?> clazz) {
        // A null clazz makes checkNotNullParameter throw, so the throw null after it is not
        // reached.
        if (clazz == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clazz, "clazz");
            throw null;
        }

        Annotation[] annotations = kotlin.jvm.JvmClassMappingKt.getJavaClass(clazz).getAnnotations();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(annotations, "clazz.java.annotations");
        // Filters the annotations down to Injectable instances; if there are none, the list stays
        // empty.
        ArrayList list = new ArrayList<>();
        for (Annotation annotation : annotations) {
            if (annotation instanceof Injectable) {
                list.add(annotation);
            }
        }
        // If more than one Injectable is found, only the first in the array's order is used.
        Injectable injectable = (Injectable) kotlin.collections.CollectionsKt.firstOrNull(list);
        // firstOrNull on an empty list gives null, so a class without Injectable yields null
        // rather than an exception.
        return injectable != null ? kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(injectable.moduleListClass()) : null;
    }

}
