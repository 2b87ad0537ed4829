package d.m.a.s.q.g.c

import android.view.ViewGroup
import app.ixletra.menuitem.MenuItemAction
import app.ixletra.menuitem.MenuRow
import app.mobile.client.ui.feature.menuitem.options.view.OptionSelection
import com.rewards.app.ui.screen.common.list.ViewHolderBase
import com.rewards.app.ui.screen.common.list.ViewHolderFactoryBase

/**
 * Makes the holders of the menu item form's rows by row type: 1 banner, 2 option group header,
 * 3 option of a select-one group, 4 option with a quantity, 5 option with a check box, 7 the
 * item's quantity, 8 the special instructions.
 *
 * @param actions takes the rows' actions.
 */
class MenuRowFactory(actions: MenuRowActions) : ViewHolderFactoryBase<MenuRow, MenuItemAction>(actions) {

    override fun createViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolderBase<MenuRow, MenuItemAction> =
        when (viewType) {
            1 -> BannerHolder(viewGroup, eventSender)
            2 -> GroupHeaderHolder(viewGroup, eventSender)
            3 -> OptionHolder.single(viewGroup, eventSender)
            4 -> OptionSelection(viewGroup, eventSender)
            5 -> OptionHolder.multiple(viewGroup, eventSender)
            7 -> CounterHolder(viewGroup, eventSender)
            8 -> InstructionsHolder(viewGroup, eventSender)
            else -> throw IllegalArgumentException("No menu item row of type $viewType")
        }
}
