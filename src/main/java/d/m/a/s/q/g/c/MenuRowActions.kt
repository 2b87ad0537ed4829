package d.m.a.s.q.g.c

import app.ixletra.menuitem.MenuItemAction
import d.m.a.s.q.i.ReactiveActivity

/**
 * Takes the actions of the menu item form's rows to the screen, which hands them to its view
 * model.
 *
 * @param activity the menu item screen.
 */
class MenuRowActions(private val activity: ReactiveActivity<MenuItemAction, *>) : (MenuItemAction) -> Unit {

    override fun invoke(action: MenuItemAction) {
        activity.dispatchAction(action)
    }
}
