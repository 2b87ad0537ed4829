/*
 * Click handler for a menu item option. Id 0 selects and id 1 deselects the option field held in
 * argument, by its id, on the target OptionSelection; other ids throw NullPointerException.
 */
package unnamed;

import android.view.View;

import app.ixletra.menuitem.MenuRow;
import app.mobile.client.ui.feature.menuitem.options.view.OptionSelection;

public final class ToggleClick implements View.OnClickListener {

    public final int id;

    public final Object target;

    public final Object argument;

    public ToggleClick(int i, Object obj, Object obj2) {
        this.id = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            // Only the option field's id reaches OptionSelection, and it is read when the click
            // happens.
            OptionSelection.select((OptionSelection) this.target, ((MenuRow.OptionField) this.argument).id);
        } else if (i == 1) {
            OptionSelection.deselect((OptionSelection) this.target, ((MenuRow.OptionField) this.argument).id);
        } else {
            throw null;
        }
    }
}
