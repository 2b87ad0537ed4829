/*
 * Tells the dependency container how to build RegistrationFlags. The flag storage is taken from
 * the calling scope and passed to the constructor, which registers the registration flags in it.
 */
package registration.factories;

import app.support.android.core.util.ext.AnalyticsHelper;
import registration.flags.RegistrationFlags;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RegistrationFlagsProvider extends Lambda implements Function2 {

    /**
     * Single shared instance used as the RegistrationFlags definition in RegistrationModule.
     */
    public static final RegistrationFlagsProvider instance = new RegistrationFlagsProvider();

    public RegistrationFlagsProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object paramsDefinition) {
        org.koin.core.scope.Scope $receiver = (org.koin.core.scope.Scope) receiver;
        org.koin.core.parameter.DefinitionParameters it = (org.koin.core.parameter.DefinitionParameters) paramsDefinition;
        if ($receiver == null) {
            Intrinsics.checkNotNullParameter($receiver, "$receiver");
            throw null;
        } else if (it == null) {
            Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        } else {
            // A new RegistrationFlags per call registers both flags again in the storage it is
            // given.
            return new RegistrationFlags(AnalyticsHelper.getFlagStorage($receiver));
        }
    }
}
