/*
 * Turns each MenuNavigationEvent into an Android action: starting another activity through
 * IntentLauncher, swapping the fragment shown in the current activity, or clearing repository
 * state and finishing the activity. Fragment events go first through a factory that builds the
 * fragment and then through the fragment navigation object; activity events build an intent from a
 * string resource id and start it. An event of any other kind, or null, fails every branch and
 * does nothing.
 */
package app.menu.navigation;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.meldelia.levelup.ui.activity.ProcessOrderActivity;
import com.meldelia.levelup.ui.screen.menuitem.view.MenuItemActivity;

import java.util.Objects;

import d.m.a.c.intents.IntentLauncher;
import app.levelup.repository.IxleTraRepository;
import app.resources.strings.StringResourceIds;
import com.example.app.ui.event.handler.EventHandler;
import com.meldelia.levelup.ui.workflow.ProcessOrderStep;

public final class MenuNavigator implements EventHandler<MenuNavigationEvent> {
    public final MenuFragmentFactory screenFragmentFactory;
    public final RootFragmentFactory rootFragmentFactory;
    public final FragmentNavigation fragmentNavigation;
    public final IntentLauncher navigationHelper;
    public final IxleTraRepository ixleTraRepository;

    @Override
    public void navigate(MenuNavigationEvent navigationEvent) {
        if (navigationEvent instanceof MenuNavigationEvent.CloseEvent) {
            // Clears the repository before finishing; no other branch touches the repository.
            this.ixleTraRepository.clear();
            this.navigationHelper.activity.finish();
        } else {
            if (navigationEvent instanceof MenuNavigationEvent.MenuItemDetailEvent) {
                // Only the item's id crosses to the new activity, stored on the intent through
                // MenuItemActivity.Companion.
                long menuItemId = ((MenuNavigationEvent.MenuItemDetailEvent) navigationEvent).menuItem.getId();
                Intent intent = this.navigationHelper.createActivityIntent(StringResourceIds.levelup_activity_menu_item);
                MenuItemActivity.Companion.putMenuItemId(intent, menuItemId);
                IntentLauncher.startIntent$default(this.navigationHelper, intent, null, 2);
            } else if (navigationEvent instanceof MenuNavigationEvent.NextScreenEvent) {
                MenuEntry screenEntry = ((MenuNavigationEvent.NextScreenEvent) navigationEvent).screen;
                // The fields are typed as interfaces but cast to concrete classes here and below,
                // so any other implementation throws ClassCastException.
                Fragment fragment = ((MenuScreenFragmentFactory) this.screenFragmentFactory).createFragment(screenEntry);
                ((ActivityFragmentSwitcher) this.fragmentNavigation).showFragment(fragment, true);
            } else if (navigationEvent instanceof MenuNavigationEvent.PayScreenEvent) {
                Intent payScreenIntent = this.navigationHelper.createActivityIntent(StringResourceIds.levelup_activity_process_order);
                ProcessOrderStep step = ProcessOrderStep.PAY_SCREEN;
                payScreenIntent.putExtra(ProcessOrderActivity.launchSourceExtra, step);
                IntentLauncher.startIntent$default(this.navigationHelper, payScreenIntent, null, 2);
            } else if (navigationEvent instanceof MenuNavigationEvent.SetupRootEvent) {
                MenuRootScreen root = ((MenuNavigationEvent.SetupRootEvent) navigationEvent).menuRoot;
                // Unlike NextScreenEvent, which passes true, the root fragment goes to
                // showFragment with false as the second argument.
                Fragment rootFrag = ((MenuRootFragmentFactory) this.rootFragmentFactory).createFragment(root);
                ((ActivityFragmentSwitcher) this.fragmentNavigation).showFragment(rootFrag, false);
            } else if (Objects.equals(navigationEvent, MenuNavigationEvent.ReviewOrderEvent.INSTANCE)) {
                // Reached only for the shared ReviewOrderEvent.INSTANCE, since Objects.equals
                // falls back to identity for that class.
                Intent reviewOrderIntent = this.navigationHelper.createActivityIntent(StringResourceIds.levelup_activity_review_order);
                IntentLauncher.startIntent$default(this.navigationHelper, reviewOrderIntent, null, 2);
            }
        }
    }

    public MenuNavigator(MenuFragmentFactory screenFragmentFactory, RootFragmentFactory rootFragmentFactory, FragmentNavigation fragmentNavigation, IntentLauncher navigationHelper, IxleTraRepository ixleTraRepository) {
        this.screenFragmentFactory = screenFragmentFactory;
        this.rootFragmentFactory = rootFragmentFactory;
        this.fragmentNavigation = fragmentNavigation;
        this.navigationHelper = navigationHelper;
        this.ixleTraRepository = ixleTraRepository;
    }
}
