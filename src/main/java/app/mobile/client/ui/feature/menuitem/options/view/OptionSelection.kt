package app.mobile.client.ui.feature.menuitem.options.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ixletra.menuitem.MenuItemAction
import app.ixletra.menuitem.MenuRow
import app.resources.strings.R
import com.rewards.app.ui.screen.common.list.ViewHolderBase
import unnamed.ToggleClick

/**
 * An option chosen several times on the menu item form: its quantity with buttons to add one
 * ([ToggleClick] 0, select) and to remove one ([ToggleClick] 1, deselect).
 */
internal class OptionSelection(parent: ViewGroup, sender: (MenuItemAction) -> Unit) :
    ViewHolderBase<MenuRow, MenuItemAction>(parent, R.layout.levelup_order_ahead_option_quantity_item, sender) {

    private val name: TextView = itemView.findViewById(R.id.levelup_order_ahead_option_name)!!
    private val quantity: TextView = itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity)!!
    private val add: View = itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity_add)!!
    private val remove: View = itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity_remove)!!

    override fun bind(item: MenuRow) {
        val option = item as MenuRow.OptionField
        name.text = if (option.price.value > 0) "${option.name} ${option.price.display}" else option.name
        quantity.text = option.quantity.toString()
        add.setOnClickListener(ToggleClick(0, this, option))
        remove.setOnClickListener(ToggleClick(1, this, option))
    }

    companion object {
        /** Chooses the option [optionId] once more. */
        @JvmStatic
        fun select(selection: OptionSelection, optionId: Long) {
            selection.eventSender.invoke(MenuItemAction.OptionChanged(optionId, true))
        }

        /** Chooses the option [optionId] once less. */
        @JvmStatic
        fun deselect(selection: OptionSelection, optionId: Long) {
            selection.eventSender.invoke(MenuItemAction.OptionChanged(optionId, false))
        }
    }
}
