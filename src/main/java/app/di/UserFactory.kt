/*
 * Builds a UserLoader for Koin from the ApiService in scope and the user held by the UserParameter
 * among the definition parameters.
 */
package app.di

import app.client.core.data.source.UserLoader
import app.levelup.repository.ApiService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val UserFactory: (Scope, DefinitionParameters) -> UserLoader = { scope, parameters ->
    val apiService: ApiService = scope.get()
    val user = (parameters.values.first { it is UserParameter } as UserParameter).user
    UserLoader(
        apiService,
        user
    )
}
