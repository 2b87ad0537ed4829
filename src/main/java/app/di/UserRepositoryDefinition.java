/*
 * Koin definition function that returns a new ProfileRepositoryImpl on each call, built over the
 * CampaignRepository resolved from the scope. The definition parameters are ignored.
 */
package app.di;

import app.main.core.domain.usecase.ProfileRepositoryImpl;
import app.levelup.repository.CampaignRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

public final class UserRepositoryDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance used as the definition function.
     */
    public static final UserRepositoryDefinition INSTANCE = new UserRepositoryDefinition();

    public UserRepositoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        // Fails unless the scope can supply a CampaignRepository.
        CampaignRepository campaignRepository =
                (CampaignRepository) scope.get(Reflection.getOrCreateKotlinClass(CampaignRepository.class), null, null);
        return new ProfileRepositoryImpl(campaignRepository);
    }
}
