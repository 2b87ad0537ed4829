/*
 * Koin definition that builds an OrderSubmitter from the scope's IxleTraRepository and the uuid of
 * the first UuidParameter passed in; with none passed, it throws NoSuchElementException.
 */
package app.di

import app.ixletra.OrderSubmitter
import app.levelup.repository.IxleTraRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SuggestedOrderFactory : (Scope, DefinitionParameters) -> OrderSubmitter {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OrderSubmitter {
        val orderRepository = scope.get<IxleTraRepository>()

        val uuidParameter = parameters.values.first { it is UuidParameter } as UuidParameter
        return OrderSubmitter(orderRepository, uuidParameter.uuid)
    }
}
