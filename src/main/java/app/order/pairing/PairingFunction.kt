/*
 * Koin definition that builds a DateSelection from the definition parameters and ignores the
 * scope.
 */
package app.order.pairing

import app.order.pairing.model.DateSelection

import java.util.Date

object PairingFunction : (org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters) -> DateSelection {
  /**
   * The test is String? also matches a null value, so the first null or string becomes the second
   * argument.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(
    @Suppress("UNUSED_PARAMETER")
    principal: org.koin.core.scope.Scope,
    arguments: org.koin.core.parameter.DefinitionParameters
  ): DateSelection =
    DateSelection(
      arguments.values.first { it is List<*> } as List<Date>,
      arguments.values.first { it is String? } as String?
    )
}
