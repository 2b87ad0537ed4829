package app.ixletra.menuitem.form.nested

import app.ixletra.ui.OptionSelectionState
import app.order.display.Amount
import app.ixletra.menuitem.FormEvent
import app.ixletra.menuitem.FormState
import app.ixletra.menuitem.HeaderAppearance
import app.ixletra.menuitem.MenuRow
import app.ixletra.menuitem.MenuRow.Banner
import app.ixletra.menuitem.MenuRow.Counter
import app.ixletra.menuitem.MenuRow.GroupHeader
import app.ixletra.menuitem.MenuRow.OptionField
import app.ixletra.menuitem.MenuItemOptionsFormatter
import com.meldelia.levelup.core.model.ixletra.MenuOption
import com.meldelia.levelup.core.model.ixletra.MenuOptionGroup

internal class OptionQuantityReducer(
    val optionId: Long,
    /**
     * If [nested]==true, then add. Otherwise subtract.
     */
    val nested: Boolean,
    val formatter: MenuItemOptionsFormatter
) : FormReducer() {

    lateinit var nestedOptionSelectionHelper: OptionSelectionState

    override fun reduce(formState: FormState): FormState {

        // Throws if the form state has no nested option helper. It is reassigned on every call,
        // and `quantities` reads through it, so it must be set before anything else runs.
        nestedOptionSelectionHelper = formState.nestedOptionHelper!!

        /** quantityBeforeChange this represents the quantity before a change is made in this reducer.
            For instance, if the quantityBeforeChange is 1, and this option has been selected, the
            new quantityBeforeChange will be 2 */
        val quantityBeforeChange = quantities[optionId] ?: 0

        // A decrement from zero leaves the state unchanged.
        val preIncrementAtMax = !nested && quantityBeforeChange == 0

        // Any change to an option that already holds quantity 1 in a select-one group returns the
        // state unchanged.
        val attemptingIncrementSelectOne = quantityBeforeChange == 1 && findGroupContainingOption().isSelectOne

        // Blocks going past the option's maximumQuantity. For example, with a max of 2 and a
        // current 2, the new 3 > 2 is refused. Throws if the option is in no nested group.
        val attemptingIncrementOverMax = nested && quantityBeforeChange +1 > nestedOptionSelectionHelper.nestedOptionGroups.flatMap {
            it.options
        }.associateBy { it.id }.get(optionId)!!.maximumQuantity

        // The unchanged state is returned as is, so rows, total and status stay as they were.
        if (preIncrementAtMax || attemptingIncrementSelectOne || attemptingIncrementOverMax)
            return formState

        // Throws if there is no Counter field. Its item quantity drives both the banner and the
        // total price.
        val currentQuantity = formState.fields.firstOrNull {
            it is Counter
        } as Counter

        /** Change quantityBeforeChange based on nested. If nested, add. Else, subtract */
        nestedOptionSelectionHelper.setQuantity(optionId, (quantities[optionId] ?: 0) + if (nested) 1 else -1)

        val rebuiltFields = formState.fields
        val rows: ArrayList<MenuRow> = ArrayList()
        // Nested groups of selected options wait here until the next header or non-option field,
        // so they show after their parent's option rows.
        val previous:ArrayList<MenuOptionGroup> = ArrayList()

        /**
         * Either created or removed. Not both.
         */
        val created = findGroupContainingOption().takeIf { it.isSelectOne }?.options?.firstOrNull {
            (quantities[it.id] ?: 0) > 0 && it.id != optionId
        }

        if (created != null)
            nestedOptionSelectionHelper.setQuantity(created.id, 0)

        for (field in rebuiltFields) {
            when (field) {
                is Banner ->
                    rows.add(field.copy(field.imageUrl, formatter.formatOptions(nestedOptionSelectionHelper.menuItem,
                                                                              nestedOptionSelectionHelper.quantities,
                                                                              currentQuantity.quantity), field.calories))

                is GroupHeader -> {
                    // Pending nested groups go in before this header.
                    flushGroups(previous, rows)
                    // remove groups that a) were created or b) were previously displayed whose ancestor
                    // was removed but the direct parent has a selection
                    val removeCreated = created?.optionGroups?.firstOrNull {
                        it.id == field.id
                    }
                    // Drops headers of the reset select-one option's groups and of the direct
                    // child groups of an option being decreased in a multi-select group.
                    if ((removeCreated == null) && !findOptionInChildGroup(field.id)) {
                        // flushGroups may already have added this header, so it is not added
                        // twice.
                        if (rows.filterIsInstance<GroupHeader>().none { it.id == field.id}) {
                            val group =
                                nestedOptionSelectionHelper.nestedOptionGroups.associateBy { it.id }.get(field.id)!!
                            val title = describeGroup(group, quantities)
                            // A group that is not full gets an error header, which keeps Confirm
                            // from being set below.
                            if (isGroupFull(group, quantities)) {
                                rows.add(field.copy(field.defaultOptionIds, field.freeChoices, field.id, field.maxChoices, field.minChoices, field.name, title, field.subtitle, field.expanded,
                                                    HeaderAppearance.normal()))
                            } else {
                                rows.add(field.copy(field.defaultOptionIds, field.freeChoices, field.id, field.maxChoices, field.minChoices, field.name, title, field.subtitle, field.expanded,
                                                    HeaderAppearance.error()))
                            }
                        }
                    }
                }

                is OptionField -> {
                    rows.add(field.copy(field.groupId, field.id, field.name, field.price, getQuantity(field.id), field.maxQuantity, field.imageUrl, field.calorieDisplay, field.appearance, field.type))
                    if (getQuantity(field.id) > 0) {
                        // Queues this option's groups and, recursively, those of its selected
                        // children.
                        previous.addAll(getNestedOptionGroups(field.id))
                    }
                }

                else -> {
                    // The field goes first, then any pending groups follow it.
                    rows.add(field)
                    if (previous.isNotEmpty()) {
                        flushGroups(previous, rows)
                    }
                }
            }
        }

        val totalPrice = nestedOptionSelectionHelper.getTotalPrice(currentQuantity.quantity)

        val amount = Amount(totalPrice, formatter.formatPrice(totalPrice))

        val error = rows.any {
            it is GroupHeader && it.appearance == HeaderAppearance.error()
        }

        // If any error header remains, the previous status is kept.
        val status = if (error)
            formState.status
        else
            FormEvent.Confirm.instance

        return formState.copy(rows, formState.nestedOptionHelper, formState.name, amount, status)
    }

    /**
     * Throws if no nested group holds optionId.
     */
    fun findGroupContainingOption(): MenuOptionGroup {
        return nestedOptionSelectionHelper.nestedOptionGroups.firstOrNull {
            it.options.any { it.id == optionId }
        }!!
    }

    /**
     * An option with no entry counts as 0.
     */
    fun getQuantity(id: Long) = quantities[id] ?: 0
    val quantities
        get() = nestedOptionSelectionHelper.quantities

    /**
     * Whether the option being removed from a multi-select group has the group [groupId] among its own option groups.
     */
    private fun findOptionInChildGroup(groupId: Long) =
            !findGroupContainingOption().isSelectOne && !nested &&
                    findGroupContainingOption().options.firstOrNull { it.id == optionId }
                            ?.optionGroups?.firstOrNull { it.id == groupId } != null

    fun flushGroups(previous: ArrayList<MenuOptionGroup>, rows: ArrayList<MenuRow>) {
        if (previous.isNotEmpty()) {
            // Groups are added in reverse, keeping the last occurrence of each id. For example,
            // [A, B, A, C] adds C, A, B. Groups already present in rows are skipped.
            previous.reversed().distinctBy {
                it.id
            }.forEach { group ->
                if (rows.filterIsInstance<GroupHeader>().none { it.id == group.id }) {
                    rows.add(groupHeader(
                            group,
                            false,
                            isGroupFull(group, quantities),
                            describeGroup(group, quantities),
                            formatter
                    ))
                }
            }
            // Cleared so the same groups are not flushed again.
            previous.clear()
        }
    }

    /**
     * A fairly complicated method for getting all [MenuOptionGroup]'s found on [MenuOption]s.
     *
     * @param optionId any nested option group that matches this selected option will be displayed.
     */
    fun getNestedOptionGroups(
            optionId: Long
    ): List<MenuOptionGroup> {
        /** We want to find a way to show nested options, but they should only be shown when any of the optionGroups are selected
         suppose option 1 is not selected in the below example. We would then have to see by getting its selected optionGroups
         
         option1 ->
         optionGroup1
         option2 ->
         optionGroup2
         option3 ->
         optionGroup3
         known options:
         level 1: option(1)
         level 2: optionGroup(1)
         level 3: option(2)
         */

        /** The source option is the selected option. If the option is not found, an error will be thrown */
        val sourceOption = nestedOptionSelectionHelper.findOption(optionId) ?: throw Error("unable to find option with id $optionId")
        val quantity = quantities[optionId] ?: 0
        // Only an option with quantity > 0 exposes its groups. For example, option1 (qty 1)
        // holding group1, whose option2 (qty 1) holds group2, gives [group1, group2].
        val optionGroups = (if (quantity > 0 && sourceOption.optionGroups != null) {
            sourceOption.optionGroups
        } else {
            listOf()
        })!!

        val options: ArrayList<MenuOption> =
                ArrayList()

        optionGroups.forEach { group ->
            options.addAll(group.options)
        }

        val nestedOptionGroups =
                ArrayList<MenuOptionGroup>()

        // Each child is gated by its own quantity, so unselected children add nothing.
        options.forEach { childOption ->
            nestedOptionGroups.addAll(getNestedOptionGroups( childOption.id))
        }

        return optionGroups + nestedOptionGroups
    }
}
