/*
 * Zero-argument function that produces a DeveloperMenuAccessUseCase by calling
 * DeveloperMenuDependencies.accessUseCaseCreator, and is the factory behind the accessUseCase
 * Lazy. Each invoke calls the creator anew. Until setCreators has run the creator is null, and
 * invoke fails with UninitializedPropertyAccessException naming accessUseCaseCreator.
 */
package app.developer.menu.provider;

import com.meldelia.levelup.ui.screen.developer.menu.interactor.DeveloperMenuAccessUseCase;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Creates a [DeveloperMenuAccessUseCase] using the creator configured with
 * [setCreators][DeveloperMenuDependencies.setCreators] on [DeveloperMenuDependencies.INSTANCE].
 */
public final class AccessUseCaseFactory extends Lambda implements Function0 {
    /**
     * The one shared instance, passed to the accessUseCase Lazy in DeveloperMenuDependencies.
     */
    public static final AccessUseCaseFactory INSTANCE = new AccessUseCaseFactory();

    public AccessUseCaseFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        Function0 function0;
        DeveloperMenuDependencies developerMenuDependencies = DeveloperMenuDependencies.INSTANCE;
        function0 = DeveloperMenuDependencies.accessUseCaseCreator;
        if (function0 != null) {
            return (DeveloperMenuAccessUseCase) function0.invoke();
        }
        Intrinsics.throwUninitializedPropertyAccessException("accessUseCaseCreator");
        throw null;
    }
}
