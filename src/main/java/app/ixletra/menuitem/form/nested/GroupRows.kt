package app.ixletra.menuitem.form.nested

import app.ixletra.menuitem.HeaderAppearance
import app.ixletra.menuitem.MenuItemOptionsFormatter
import app.ixletra.menuitem.MenuRow
import com.meldelia.levelup.core.model.ixletra.MenuOptionGroup

/**
 * The rules of an option group as its header tells them, e.g. "Choose 1", "Choose 1 to 3",
 * "Choose up to 2" or "Optional", with the number chosen so far when the group allows several.
 *
 * @param group the option group.
 * @param quantities the chosen quantity of each option, by option id.
 */
fun describeGroup(group: MenuOptionGroup, quantities: Map<Long, Int>): String {
    val min = group.minimumChoices
    val max = group.maximumChoices
    val rule = when {
        min > 0 && min == max -> "Choose $min"
        min > 0 && max > 0 -> "Choose $min to $max"
        min > 0 -> "Choose at least $min"
        max > 0 -> "Choose up to $max"
        else -> "Optional"
    }
    return if (max == 1 && min <= 1) rule else "$rule (${chosenCount(group, quantities)} chosen)"
}

/**
 * @return whether the options chosen in [group] meet its minimum and stay within its maximum.
 */
fun isGroupFull(group: MenuOptionGroup, quantities: Map<Long, Int>): Boolean =
    group.getOptionIdIfInvalid(quantities) == null

/**
 * The header row of an option group.
 *
 * @param group the option group.
 * @param expanded whether the group's options show.
 * @param full whether the group's choice is complete ([isGroupFull]); an incomplete group gets the
 * error look.
 * @param title the group's rules ([describeGroup]).
 * @param formatter the form's formatter (the header shows no price).
 */
fun groupHeader(
    group: MenuOptionGroup,
    expanded: Boolean,
    full: Boolean,
    title: String,
    formatter: MenuItemOptionsFormatter
): MenuRow.GroupHeader = MenuRow.GroupHeader(
    group.defaultOptionIds,
    group.freeChoices.toLong(),
    group.id,
    group.maximumChoices.toLong(),
    group.minimumChoices.toLong(),
    group.name ?: "",
    title,
    if (group.freeChoices > 0) "${group.freeChoices} free" else "",
    expanded,
    if (full) HeaderAppearance.normal() else HeaderAppearance.error()
)

private fun chosenCount(group: MenuOptionGroup, quantities: Map<Long, Int>): Int =
    group.options.map { quantities[it.id] ?: 0 }.sum()
