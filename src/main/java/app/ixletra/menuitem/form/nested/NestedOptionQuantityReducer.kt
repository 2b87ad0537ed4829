/*
 * Applies one tap on a nested menu option to the item form. It decides whether the tap adds or
 * removes one unit, rejects changes that the option's group or maximum forbid, and otherwise
 * records the new quantity in the form's nested option helper. NestedOptionQuantityReducer hands
 * lookups, header subtitles and group flushing to an OptionQuantityReducer that shares the same
 * helper, then rebuilds the form rows, recomputes the total and picks the form status. The helper
 * is changed in place, so the input state and the returned state point to the same updated helper.
 */
package app.ixletra.menuitem.form.nested

import com.meldelia.levelup.core.model.ixletra.MenuOptionGroup
import app.order.display.Amount
import app.ixletra.menuitem.FormEvent
import app.ixletra.menuitem.FormState
import app.ixletra.menuitem.HeaderAppearance
import app.ixletra.menuitem.MenuRow
import app.ixletra.menuitem.MenuItemOptionsFormatter

/**
 * Holds the tapped option's id and the formatter used for the banner text and the price, and turns
 * a FormState into the next one.
 */
class NestedOptionQuantityReducer(optionId: Long, formatter: MenuItemOptionsFormatter) : FormReducer() {
    val optionId: Long
    val formatter: MenuItemOptionsFormatter

    init {
        this.optionId = optionId
        this.formatter = formatter
    }

    override fun reduce(currentState: FormState): FormState {
        // The form must already carry a nested option helper; the double-bang throws if it does
        // not.
        val helper = currentState.nestedOptionHelper!!
        val currentQuantity: Int? = helper.selectedOptionIdsToQuantities.get(optionId)
        // An option with no entry or a zero quantity counts as unselected, so this tap adds one
        // unit; any positive quantity means the tap removes one.
        val isNested = currentQuantity == null || currentQuantity == 0

        val updateQtyReducer = OptionQuantityReducer(optionId, isNested, formatter)
        updateQtyReducer.nestedOptionSelectionHelper = helper

        // A missing entry in the delegate's quantities is read as zero.
        val quantity: Int = updateQtyReducer.quantities.get(updateQtyReducer.optionId) ?: 0

        val cannotUnselect = !updateQtyReducer.nested && quantity == 0
        // In a select-one group the single chosen option cannot be taken from 1 down to 0, so the
        // form keeps one choice.
        val cannotDeselect = quantity == 1 && updateQtyReducer.findGroupContainingOption().isSelectOne
        var tooMuchSelected = false
        if (updateQtyReducer.nested) {

            val newQuantity: Long = quantity + 1L

            val groups = updateQtyReducer.nestedOptionSelectionHelper.nestedOptionGroups

            val options = groups.map { it.getOptions() }.flatten()
            val optionsById = options.associateBy { it.getId() }
            val option = optionsById.get(updateQtyReducer.optionId)
            // The maximum is looked up among all nested groups' options, and the double-bang
            // throws if the id is not there. Example: quantity 2 with a maximum of 2 gives 3,
            // which is over the limit, so the tap is rejected.
            tooMuchSelected = option!!.getMaximumQuantity() < newQuantity
        }

        if (cannotUnselect || cannotDeselect || tooMuchSelected) {
            // Rejected taps return before setQuantity runs, so the helper is left untouched.
            return currentState
        }
        // The item-level Counter row must exist; its quantity is the item count passed on to
        // formatting and pricing.
        val counter = currentState.fields.find { it is MenuRow.Counter } as MenuRow.Counter
        val oldQuantity = counter.quantity
        val quantityDiff = if (updateQtyReducer.nested) 1 else -1
        val newQuantity = quantity + quantityDiff
        // Example: removing from quantity 2 stores 2 - 1 = 1.
        helper.setQuantity(updateQtyReducer.optionId, newQuantity)

        var updatedFields: MutableList<MenuRow> = mutableListOf()
        var refreshedOptionGroups: MutableList<MenuOptionGroup> = mutableListOf()
        // Only select-one groups can have a clashing choice; in any other group this is null and
        // nothing is cleared.
        val conflictingGroup = updateQtyReducer.findGroupContainingOption().takeIf { it.isSelectOne }
        // This finds any other option in the same select-one group that has a recorded quantity
        // above zero.
        val conflictingOption = conflictingGroup?.getOptions()?.find { o ->
            val q = updateQtyReducer.quantities.get(o.getId())
            q != null && q > 0 && o.getId() != updateQtyReducer.optionId
        }

        // A select-one group allows only one option, so the previously selected one is cleared.
        if (conflictingOption != null) {
            helper.setQuantity(conflictingOption.getId(), 0)
        }

        // The rows are rebuilt in their original order, and the header and subgroup rows are
        // worked out again from the new quantities.
        currentState.fields.forEach { row ->
            when (row) {
                is MenuRow.Banner -> {
                    // The banner text is rebuilt from the helper's selections after the changes
                    // above, so it shows this tap and any cleared clash.
                    updatedFields.add(row.copy(row.imageUrl, updateQtyReducer.formatter.formatOptions(
                            updateQtyReducer.nestedOptionSelectionHelper.menuItem,
                            updateQtyReducer.nestedOptionSelectionHelper.selectedOptionIdsToQuantities,
                            oldQuantity), row.calories))
                }

                is MenuRow.GroupHeader -> {
                    // Groups gathered from earlier selected options are handed to flushGroups
                    // before this header is added, so they land after those options.
                    if (!refreshedOptionGroups.isEmpty()) {
                        updateQtyReducer.flushGroups(refreshedOptionGroups, updatedFields)
                    }

                    val sgId = row.id
                    // A header whose group belongs to the cleared conflicting option is dropped.
                    val sg = conflictingOption?.getOptionGroups()?.find { sg2 -> sg2.getId() == sgId }

                    // Keep the header only if its group is not nested under the cleared or the
                    // deselected option, and only once.
                    if (sg == null) {
                        // When an option in a multi-select group is decremented, headers of that
                        // option's own subgroups are also dropped.
                        val ownsSubgroup = if (!updateQtyReducer.findGroupContainingOption().isSelectOne &&
                                !updateQtyReducer.nested) {
                            val conflictingSuboption = updateQtyReducer.findGroupContainingOption()
                                    .getOptions()
                                    .find { o -> o.getId() == updateQtyReducer.optionId }
                            val conflictingSubgroup = conflictingSuboption?.getOptionGroups()
                                    ?.find { sg2 -> sg2.getId() == sgId }
                            conflictingSubgroup != null
                        } else {
                            false
                        }

                        if (!ownsSubgroup) {
                            // Skips a header that is already in the new list, so a group id is
                            // shown only once.
                            val alreadyAdded = updatedFields.filterIsInstance<MenuRow.GroupHeader>()
                                    .find { f -> f.id == row.id }
                            if (alreadyAdded == null) {
                                val optionGroupsById =
                                        updateQtyReducer.nestedOptionSelectionHelper.nestedOptionGroups
                                                .associateBy { it.getId() }
                                // The header's id must match one of the helper's nested groups, or
                                // the double-bang throws.
                                val addedGroup = optionGroupsById.get(row.id)!!
                                val newTitle = updateQtyReducer.formatGroupSubtitle(addedGroup,
                                        updateQtyReducer.quantities)
                                // A group that isGroupFull reports as not full gets the error
                                // look.
                                val newAppearance = if (updateQtyReducer.isGroupFull(addedGroup,
                                                updateQtyReducer.quantities))
                                    HeaderAppearance.normal()
                                else
                                    HeaderAppearance.error()

                                updatedFields.add(row.copy(row.defaultOptionIds, row.freeChoices, row.id, row.maxChoices, row.minChoices, row.name, row.title, newTitle, row.expanded, newAppearance))
                            }
                        }
                    }
                }

                is MenuRow.OptionField -> {
                    val quantity = updateQtyReducer.getQuantity(row.id)
                    updatedFields.add(row.copy(row.groupId, row.id, row.name, row.price, quantity, row.maxQuantity, row.imageUrl, row.calorieDisplay, row.appearance, row.type))

                    if (updateQtyReducer.getQuantity(row.id) > 0) {
                        // Subgroups are only gathered for options that are selected after this
                        // tap.
                        refreshedOptionGroups.addAll(updateQtyReducer.getNestedOptionGroups(row.id))
                    }
                }

                else -> {
                    // Unlike a header, other rows are added first and any pending groups are
                    // flushed after them.
                    updatedFields.add(row)
                    if (!refreshedOptionGroups.isEmpty()) {
                        updateQtyReducer.flushGroups(refreshedOptionGroups, updatedFields)
                    }
                }
            }
        }

        // The total is priced for the item count taken from the Counter row.
        val price = updateQtyReducer.nestedOptionSelectionHelper.calculatePrice(oldQuantity)
        val total = Amount(price, updateQtyReducer.formatter.formatPrice(price))

        // Don't clear error flag if validation is not done yet.
        val status: FormEvent = if (updatedFields.any { f ->
                    f is MenuRow.GroupHeader && f.appearance == HeaderAppearance.error()
                })
            // If any header still shows an error, the earlier status is kept; Confirm is set only
            // when no header is in error.
            currentState.status
        else
            FormEvent.Confirm.instance
        // The helper reference is passed on unchanged, since its quantities were already updated
        // in place.
        return currentState.copy(
                updatedFields,
                currentState.nestedOptionHelper, currentState.name, total,
                status)
    }
}
