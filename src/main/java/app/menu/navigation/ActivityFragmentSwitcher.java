/*
 * Shows fragments in the host activity by replacing the menu content container through the
 * activity's support fragment manager, with horizontal slide animations and an optional back-stack
 * entry.
 */
package app.menu.navigation;

import app.resources.strings.AnimRes;
import app.resources.strings.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import kotlin.jvm.internal.Intrinsics;

/**
 * A fragment switcher that operates on the host activity.
 */
public final class ActivityFragmentSwitcher implements FragmentNavigation {

    /**
     * The host activity.
     */
    public final AppCompatActivity activity;

    /**
     * Constructor.
     *
     * @param activity The host activity.
     */
    public ActivityFragmentSwitcher(final AppCompatActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");

        this.activity = activity;
    }

    public void showFragment(final Fragment fragment, final boolean addToBackStack) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");

        final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit, so going back reverses the
        // slide direction.
        transaction.setCustomAnimations(
                AnimRes.levelup_enter_from_right,
                AnimRes.levelup_exit_to_left,
                AnimRes.levelup_enter_from_left,
                AnimRes.levelup_exit_to_right
        );
        // replace removes whatever fragment currently occupies the menu content container before
        // adding the new one.
        transaction.replace(IdRes.levelup_menu_content, fragment);

        if (addToBackStack) {
            // With a back-stack entry, which is unnamed here, the back button undoes this replace.
            // Without one, the previous fragment cannot be returned to.
            transaction.addToBackStack((String) null);
        }

        // commit runs the transaction asynchronously and throws IllegalStateException if called
        // after the activity has saved its state.
        transaction.commit();
    }
}
