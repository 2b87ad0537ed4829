package app.location.listeners;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.main.core.ui.R;
import d.k.a.a.f.g.i_2;

/**
 * Opens the menu landing screen (where the user picks a location to order from), for a user who
 * has no orders yet.
 */
public final class MenuLandingLocationUseCase implements View.OnClickListener {

    @NonNull
    private final Fragment fragment;

    /**
     * @param fragment the fragment whose button opens the screen.
     */
    public MenuLandingLocationUseCase(@NonNull final Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.startActivity(i_2.a(fragment.requireContext(),
                R.string.levelup_activity_menu_landing));
    }
}
