/*
 * Koin factory that resolves the scope's RemoteApiClient and returns a new ViewBinder using it on
 * each call.
 */
package app.di;

import app.data.binding.ViewBinder;
import app.data.remote.source.RemoteApiClient;

/** Builds a {@link ViewBinder} from the scope's {@link RemoteApiClient}. */
public final class ViewFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    @Override
    public Object invoke(Object receiver, Object parameters) {
        org.koin.core.scope.Scope $receiver = (org.koin.core.scope.Scope) receiver;
        org.koin.core.parameter.DefinitionParameters it = (org.koin.core.parameter.DefinitionParameters) parameters;
        if ($receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter($receiver, "$receiver");
            throw null;
        }
        // The parameters object must be non-null, even though the binder takes nothing from it.
        if (it == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }
        // A RemoteApiClient must be reachable from the scope, or the lookup throws here.
        RemoteApiClient client = (RemoteApiClient) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(RemoteApiClient.class), null, null);
        return new ViewBinder(client);
    }

    public static final ViewFactory INSTANCE = new ViewFactory();

    public ViewFactory() {
        // Arity 2.
        super(2);
    }
}
