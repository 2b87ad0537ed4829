/*
 * Enumerates the list and grid layouts of the menu screen, and provides a companion parser that
 * maps layout text to a constant.
 */
package app.menu.navigation;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a type of layout for the menu screen.
 */
public enum MenuLayout {
    LIST,
    GRID;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public final MenuLayout parse(String str) {
            Intrinsics.checkParameterIsNotNull(str, "layout");
            // Upper-casing with the root locale makes parsing case-insensitive and independent of
            // the device locale, so "grid" gives GRID. A name matching neither constant makes
            // valueOf throw IllegalArgumentException.
            String upperCase = str.toUpperCase(java.util.Locale.ROOT);
            Intrinsics.checkExpressionValueIsNotNull(upperCase, "(this as java.lang.String).toUpperCase()");
            return MenuLayout.valueOf(upperCase);
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
