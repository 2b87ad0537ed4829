package d.m.a.s.q.g.a

import app.levelup.repository.IxleTraRepository
import app.levelup.repository.MenuStore

/**
 * What the menu-item screen's view model loads its form from: the menu item to show (or the item
 * of the cart line being edited), and where the menus and the cart are kept.
 *
 * @property menuItemId the menu item to add, or null when a cart line is edited.
 * @property cartItemId the cart line to edit, or null when an item is added.
 */
data class MenuItemParams(
    val menuItemId: Long?,
    val cartItemId: Long?,
    val menuRepository: MenuStore,
    val ixleTraRepository: IxleTraRepository
)
