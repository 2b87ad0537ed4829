/*
 * rx Action1 fed with FormState values for a MenuItemViewModel. Id 0 turns the form total into new
 * add and update button texts and pushes them onto the view model's subjects. Id 1 passes the form
 * status to setStatus, and other ids throw NullPointerException.
 */
package unnamed;

import app.resources.strings.StringResourceIds;
import app.ixletra.menuitem.AddButtonState;
import app.ixletra.menuitem.FormState;
import app.ixletra.menuitem.MenuItemOptionsFormatter;
import app.mobile.client.ui.feature.menuitem.MenuItemViewModel;
import app.ixletra.menuitem.UpdateButtonState;

// Merged callbacks; id selects which body runs.
public final class TotalsUpdater<T> implements rx.functions.Action1 {

    public final int id;

    public final Object target;

    public TotalsUpdater(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void call(Object obj) {
        int i = this.id;
        if (i == 0) {
            FormState formState = (FormState) obj;
            MenuItemViewModel menuItemViewModel = (MenuItemViewModel) this.target;
            // total is the raw amount; each button text formats it with formatMoney and fills it
            // into its own string resource.
            long total = formState.total.amount;
            rx.subjects.PublishSubject<AddButtonState> addButtonState = menuItemViewModel.addButtonState;
            MenuItemOptionsFormatter addFormatter = (MenuItemOptionsFormatter) menuItemViewModel.optionsFormatter;
            // Both texts come from the same total, so the add and update buttons show the same
            // price for one form state.
            String addText = addFormatter.context.getString(StringResourceIds.levelup_menu_item_add_button_text, addFormatter.priceFormatter.formatMoney(total));
            // checkNotNullExpressionValue throws NullPointerException if getString returned null,
            // before anything is emitted.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(addText, "context.getString(R.stri…text, formatMoney(total))");
            // The add state goes out before the update text is built, so if the second lookup
            // fails the add state has already been sent.
            addButtonState.onNext(new AddButtonState(addText));
            rx.subjects.PublishSubject<UpdateButtonState> updateButtonState = menuItemViewModel.updateButtonState;
            MenuItemOptionsFormatter menuItemOptionsFormatter = (MenuItemOptionsFormatter) menuItemViewModel.optionsFormatter;
            String string = menuItemOptionsFormatter.context.getString(StringResourceIds.levelup_menu_item_update_button_text, menuItemOptionsFormatter.priceFormatter.formatMoney(total));
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…text, formatMoney(total))");
            updateButtonState.onNext(new UpdateButtonState(string));
        } else if (i == 1) {
            // Only the status is used on this path; the total is ignored.
            FormState formState2 = (FormState) obj;
            ((MenuItemViewModel) this.target).setStatus(formState2.status);
        } else {
            throw null;
        }
    }
}
