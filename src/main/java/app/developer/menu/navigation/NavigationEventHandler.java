/*
 * Turns each NavigationEvent into a fragment transaction on the activity held by an
 * ActivityFragmentNavigation, swapping the developer menu content container between the
 * configuration editor and the developer menu. The editor is pushed onto the back stack with slide
 * animations, while the menu replaces the content with neither.
 */
package app.developer.menu.navigation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.resources.strings.AnimRes;
import app.resources.strings.IdRes;
import com.example.app.ui.event.handler.EventHandler;
import com.meldelia.levelup.ui.screen.developer.configuration.view.ConfigurationEditorFragment;
import com.meldelia.levelup.ui.screen.developer.menu.view.DeveloperMenuFragment;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

/** Handles events to navigate. */
public final class NavigationEventHandler implements EventHandler<NavigationEvent> {

    /** The fragment navigation. */
    public final FragmentNavigation fragmentNavigation;

    /**
     * A null argument fails with an exception. Although typed FragmentNavigation, navigate casts
     * it to ActivityFragmentNavigation, so any other implementation fails with ClassCastException
     * on the first event.
     */
    public NavigationEventHandler(FragmentNavigation fragmentNavigation) {
        if (fragmentNavigation != null) {
            this.fragmentNavigation = fragmentNavigation;
        } else {
            Intrinsics.checkNotNullParameter(fragmentNavigation, "fragmentNavigation");
            throw null;
        }
    }

    @Override
    public void navigate(NavigationEvent navigationEvent) {
        if (navigationEvent == null) {
            Intrinsics.checkNotNullParameter(navigationEvent, "navigationEvent");
            throw null;
        }
        // areEqual falls back to equals, and neither event class overrides it, so only the
        // INSTANCE objects match; a separately constructed event falls through to
        // NoWhenBranchMatchedException.
        if (Intrinsics.areEqual(navigationEvent, NavigationEvent.ShowConfiguration.INSTANCE)) {
            AppCompatActivity appCompatActivity =
                    ((ActivityFragmentNavigation) this.fragmentNavigation).activity;
            FragmentTransaction beginTransaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
            // The four animations are enter, exit, pop-enter and pop-exit, so the editor slides in
            // from the right and, on back, the menu slides back in from the left.
            beginTransaction.setCustomAnimations(AnimRes.levelup_enter_from_right, AnimRes.levelup_exit_to_left,
                    AnimRes.levelup_enter_from_left, AnimRes.levelup_exit_to_right);
            beginTransaction.replace(IdRes.levelup_developer_menu_content, new ConfigurationEditorFragment());
            // The back stack entry lets back undo this replace and restore the previous fragment
            // in the container.
            beginTransaction.addToBackStack((String) null);
            beginTransaction.commit();
            return;
        }

        if (Intrinsics.areEqual(navigationEvent, NavigationEvent.ShowDeveloperMenu.INSTANCE)) {
            AppCompatActivity appCompatActivity2 =
                    ((ActivityFragmentNavigation) this.fragmentNavigation).activity;
            FragmentTransaction beginTransaction2 = appCompatActivity2.getSupportFragmentManager().beginTransaction();
            // No back stack entry and no custom animations here, so back does not return to the
            // editor.
            beginTransaction2.replace(IdRes.levelup_developer_menu_content, new DeveloperMenuFragment());
            beginTransaction2.commit();
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
