/*
 * Koin definition function that returns a new AppConstantsUseCase, wrapping the
 * AppConstantsRepository resolved from the scope. The definition parameters are ignored, and
 * resolution fails unless the scope can supply an AppConstantsRepository.
 */
package app.di;

import com.app.sdk.domain.constants.AppConstantsUseCase;
import app.levelup.repository.AppConstantsRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

public final class FulfillmentRepositoryDefinition extends Lambda implements Function2 {
    /**
     * Stateless, so a single shared instance serves every registration.
     */
    public static final FulfillmentRepositoryDefinition INSTANCE = new FulfillmentRepositoryDefinition();

    public FulfillmentRepositoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        AppConstantsRepository appConstantsRepository =
                (AppConstantsRepository) scope.get(Reflection.getOrCreateKotlinClass(AppConstantsRepository.class), null, null);
        return new AppConstantsUseCase(appConstantsRepository);
    }
}
