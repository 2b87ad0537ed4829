/*
 * Builds a QueryLoader from the scoped ApiService, the "appId" Koin property read as a Long, and
 * the query taken from the QueryParameter passed at resolution.
 */
package app.di

import app.client.core.data.source.QueryLoader
import app.levelup.repository.ApiService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val QueryFactory: (Scope, DefinitionParameters) -> QueryLoader = { scope, parameters ->
    val apiService: ApiService = scope.get()
    val appId = scope.getProperty<Long>("appId")
    val query = (parameters.values.first { it is QueryParameter } as QueryParameter).query
    QueryLoader(
        apiService,
        appId,
        query
    )
}
