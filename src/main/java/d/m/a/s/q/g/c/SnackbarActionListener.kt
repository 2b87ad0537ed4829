package d.m.a.s.q.g.c

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ixletra.menuitem.FormSideEffect
import app.resources.strings.R

/**
 * The action of the menu item form's error notice: shows the option group whose choice is not
 * complete at the top of the form.
 *
 * @param activity the menu item screen.
 * @param sideEffect the notice shown.
 */
class SnackbarActionListener(
    private val activity: Activity,
    private val sideEffect: FormSideEffect.Show
) : View.OnClickListener {

    override fun onClick(view: View) {
        val list = activity.findViewById<RecyclerView>(R.id.levelup_menu_item_detail_list)
        (list?.layoutManager as? LinearLayoutManager)
            ?.scrollToPositionWithOffset(sideEffect.scrollToGroupIndex, 0)
    }
}
