/*
 * Carries out ReviewOrderNavigationEvent requests against the activity held by an IntentLauncher.
 * navigate tests the event kind in a fixed order: first the singleton events, by equality with
 * their INSTANCE, then the data-carrying events, by type. It then either starts an activity for
 * result through the launcher or shows a dialog fragment, unless a fragment with the same tag is
 * already attached. An event that matches no branch is silently ignored, so a new event subclass
 * does nothing until a branch is added here.
 */
package app.order.review;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.core.model.ixletra.ReadyTimes;
import com.meldelia.levelup.ui.activity.AddCreditCardActivity;
import com.meldelia.levelup.ui.fragment.tip.DollarTipDialogFragment;
import com.meldelia.levelup.ui.screen.menuitem.view.MenuItemActivity;
import com.meldelia.levelup.ui.screen.readytimepicker.view.ReadyTimePickerBottomSheetDialogFragment;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderActivity;

import d.m.a.c.intents.IntentLauncher;
import app.resources.strings.StringResourceIds;
import com.example.app.ui.event.handler.EventHandler;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class ReviewOrderNavigator implements EventHandler<ReviewOrderNavigationEvent> {
    /**
     * Dialog tags are the fragment class names and serve both to show each dialog and to look it
     * up, so repeated events while a dialog is open do not stack a second copy.
     */
    public static final String readyTimesDialogTag = ReadyTimePickerBottomSheetDialogFragment.class.getName();
    public static final String tipDialogTag = DollarTipDialogFragment.class.getName();
    public final IntentLauncher navigationHelper;

    public ReviewOrderNavigator(IntentLauncher intentLauncher) {
        Intrinsics.checkParameterIsNotNull(intentLauncher, "navigationHelper");
        this.navigationHelper = intentLauncher;
    }

    @Override
    public void navigate(ReviewOrderNavigationEvent navigationEvent) {
        Intrinsics.checkParameterIsNotNull(navigationEvent, "navigationEvent");
        // Back hands off to the activity's own back handling, reading the launcher's activity
        // field directly rather than through getActivity.
        if (Intrinsics.areEqual(navigationEvent, ReviewOrderNavigationEvent.Back.INSTANCE)) {
            this.navigationHelper.activity.onBackPressed();
        } else if (Intrinsics.areEqual(navigationEvent, ReviewOrderNavigationEvent.AddCreditCard.INSTANCE)) {
            IntentLauncher intentLauncher = this.navigationHelper;
            Intent intent = intentLauncher.createActivityIntent(StringResourceIds.levelup_activity_add_card);
            Boolean bool = Boolean.TRUE;
            // Sets the save-card-option extra to true for the add-card screen.
            intent.putExtra(AddCreditCardActivity.showSaveCardOptionKey, bool);
            // The request tag extra and the request code given to startIntent both come from
            // ReviewOrderActivity's companion, the same values that activity exposes for the
            // add-card request.
            String requestTag = ReviewOrderActivity.Companion.getAddCardRequestTag();
            intent.putExtra(AddCreditCardActivity.addCardRequestKey, requestTag);
            intentLauncher.startIntent(intent, Integer.valueOf(ReviewOrderActivity.Companion.getAddCardRequestCode()));
        } else if (Intrinsics.areEqual(navigationEvent, ReviewOrderNavigationEvent.ShowTipDialog.INSTANCE)) {
            FragmentActivity activity = this.navigationHelper.getActivity();
            // Shows the tip dialog only when no fragment with its tag is attached, so a second
            // event while it is open does nothing.
            if (activity.getSupportFragmentManager().findFragmentByTag(tipDialogTag) == null) {
                DollarTipDialogFragment.newInstance(activity, null).show(activity.getSupportFragmentManager(), tipDialogTag);
            }
        } else if (navigationEvent instanceof ReviewOrderNavigationEvent.EditCartItem) {
            IntentLauncher intentLauncher = this.navigationHelper;
            long j = ((ReviewOrderNavigationEvent.EditCartItem) navigationEvent).cartItemId;
            Intent intent = intentLauncher.createActivityIntent(StringResourceIds.levelup_activity_menu_item);
            // Edit and add both open the menu-item activity with the same request code; only the
            // extra written here, cart item id rather than menu item id, tells the two launches
            // apart.
            MenuItemActivity.Companion.putCartItemId(intent, j);
            intentLauncher.startIntent(intent, Integer.valueOf(MenuItemActivity.Companion.getREQUEST_CODE()));
        } else if (navigationEvent instanceof ReviewOrderNavigationEvent.ShowReadyTimePicker) {
            ReviewOrderNavigationEvent.ShowReadyTimePicker showReadyTimePicker = (ReviewOrderNavigationEvent.ShowReadyTimePicker) navigationEvent;
            ReadyTimes readyTimes = showReadyTimePicker.readyTimes;
            String str = showReadyTimePicker.timeZone;
            FragmentActivity activity = this.navigationHelper.getActivity();
            if (activity.getSupportFragmentManager().findFragmentByTag(readyTimesDialogTag) == null) {
                // readyTimes is non-null by the event's constructor, but the list inside it may
                // still be null; in that case the picker gets an empty list instead.
                List readyTimeList = readyTimes != null ? readyTimes.getReadyTimes() : null;
                if (readyTimeList == null) {
                    readyTimeList = EmptyList.INSTANCE;
                }
                // timeZone is forwarded unchanged and may be null.
                ReadyTimePickerBottomSheetDialogFragment.Companion.newInstance(readyTimeList, str).show(activity.getSupportFragmentManager(), readyTimesDialogTag);
            }
        } else if (navigationEvent instanceof ReviewOrderNavigationEvent.AddMenuItem) {
            IntentLauncher intentLauncher = this.navigationHelper;
            long j = ((ReviewOrderNavigationEvent.AddMenuItem) navigationEvent).menuItemId;
            Intent intent = intentLauncher.createActivityIntent(StringResourceIds.levelup_activity_menu_item);
            MenuItemActivity.Companion.putMenuItemId(intent, j);
            intentLauncher.startIntent(intent, Integer.valueOf(MenuItemActivity.Companion.getREQUEST_CODE()));
        }
    }
}
