package app.order.pairing

import app.order.pairing.model.DateSelection

import java.util.Date

/**
 * Takes the first list as dates and the first element that is a String or null; throws if either
 * is absent.
 */
object PairingFunction : (j.a.b.j.a_2, j.a.b.g.a_2) -> DateSelection {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(
    @Suppress("UNUSED_PARAMETER")
    principal: j.a.b.j.a_2,
    arguments: j.a.b.g.a_2
  ): DateSelection =
    DateSelection(
      arguments.a.first { it is List<*> } as List<Date>,
      arguments.a.first { it is String? } as String?
    )
}
