/*
 * Stateless Koin definition function producing a CampaignController from the CampaignRepository
 * bound in the scope; the single INSTANCE needs no construction arguments.
 */
package app.di;

import app.levelup.repository.CampaignRepository;
import app.client.core.feature.logic.CampaignController;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class SessionFactory extends Lambda implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, CampaignController> {
    public static final SessionFactory INSTANCE = new SessionFactory();

    public SessionFactory() {
        super(2);
    }

    @Override
    public final CampaignController invoke(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parametersHolder) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parametersHolder, "it");
        // Each invoke constructs a new controller, while the repository it receives is whatever
        // the scope's registration for CampaignRepository yields.
        return new CampaignController((CampaignRepository) scope.get(Reflection.getOrCreateKotlinClass(CampaignRepository.class), null, null));
    }
}
