package app.location.listeners;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function1;

/**
 * For a permission the user was just asked for: whether the fragment should show the rationale
 * for it (the user denied it without choosing "don't ask again").
 */
public final class PermissionGrantFunction implements Function1<String, Boolean> {

    @NonNull
    private final Fragment fragment;

    public PermissionGrantFunction(@NonNull final Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Boolean invoke(final String permission) {
        return fragment.shouldShowRequestPermissionRationale(permission);
    }
}
