/*
 * Decides the form's status on save: if any group header still shows the error appearance, the
 * status becomes an error holding that row's index; otherwise the selected options, quantities and
 * text rows go into a save request and the use case's mapped reply becomes the status. Rows,
 * helper, name and total are carried over unchanged.
 */
package app.ixletra.menuitem.form.nested

import app.ixletra.ui.OptionSelectionState
import app.ixletra.menuitem.FormEvent
import app.ixletra.menuitem.FormState
import app.ixletra.menuitem.HeaderAppearance
import app.ixletra.menuitem.MenuRow.Counter
import app.ixletra.menuitem.MenuRow.CustomerName
import app.ixletra.menuitem.MenuRow.GroupHeader
import app.ixletra.menuitem.MenuRow.Instructions
import app.ixletra.menuitem.usecase.SaveActionRequest
import app.ixletra.menuitem.usecase.SaveMenuItemUseCase

internal open class SaveActionReducer(private val useCase: SaveMenuItemUseCase) : FormReducer() {

    private lateinit var nestedOptionHelper: OptionSelectionState

    override fun reduce(formState: FormState): FormState {

        // Throws if the state has no selection helper, so this reducer needs a state that already
        // has one.
        nestedOptionHelper = formState.nestedOptionHelper!!

        // Yields -1 only when no header is in error, which selects the save path.
        val selectedGroupHeaderErrors = formState.fields.indexOfLast {
            it is GroupHeader && it.appearance == HeaderAppearance.error()
        }

        val status : FormEvent
        if (selectedGroupHeaderErrors == -1) {
            // row types: 7 counter, 8 instructions, 9 customer name
            val quantity = (formState.fields.findLast { it.type == 7 } as Counter).quantity
            // Blocks the calling thread until the use case emits its first result.
            status = useCase.get(SaveActionRequest.Save(formState.total.value,
                                                        nestedOptionHelper.nestedOptionGroups.flatMap {
                                                            it.options
                                                        }.filter {
                                                            // Names of every selected option across all groups
                                                            // are joined, e.g. "Cheese, Bacon".
                                                            nestedOptionHelper.isSelected(it.id)
                                                        }.map { it.name }.joinToString(", "),
                                                        nestedOptionHelper.menuItem.id,
                                                        formState.name,
                                                        formState.nestedOptionHelper!!.quantities,
                                                        quantity,
                                                        ((formState.fields.find { it.type == 8 } as? Instructions)?.text ?: ""),
                                                        ((formState.fields.findLast { it.type == 9 } as? CustomerName)?.text?.takeIf {
                                                            it.isNotEmpty()
                                                        } ?: ""),
                                                        null))
                    .map(ResponseMapper).toBlocking().first()
        } else {
            // With error headers at rows 3 and 6, the status is Error(6).
            status = FormEvent.Error(selectedGroupHeaderErrors)
        }

        return formState.copy(formState.fields, formState.nestedOptionHelper, formState.name, formState.total, status)
    }
}
