package app.util;

import androidx.annotation.NonNull;

/**
 * Bundle keys of a class: its fragment arguments and its saved instance state values, named after
 * the class so keys of different classes never clash.
 */
public final class Key {

    private Key() {
    }

    /** @return the key of the argument {@code name} of {@code owner}. */
    @NonNull
    public static String arg(@NonNull final Class<?> owner, @NonNull final String name) {
        return owner.getName() + ".arg." + name;
    }

    /** @return the key of the saved state value {@code name} of {@code owner}. */
    @NonNull
    public static String state(@NonNull final Class<?> owner, @NonNull final String name) {
        return owner.getName() + ".state." + name;
    }
}
