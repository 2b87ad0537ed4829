/*
 * Builds a MenuLoader for Koin from the MenuStore in scope and the location id carried by the
 * LocationIdParameter.
 */
package app.di

import app.ixletra.MenuLoader
import app.levelup.repository.MenuStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val MerchantEntityFactory: (Scope, DefinitionParameters) -> MenuLoader = { scope, parameters ->
    val menuStore: MenuStore = scope.get()
    val id = (parameters.values.first { it is LocationIdParameter } as LocationIdParameter).locationId
    MenuLoader(
        menuStore,
        id
    )
}
