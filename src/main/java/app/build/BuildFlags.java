package app.build;

/**
 * Holds global flags.
 */
public final class BuildFlags {
    /**
     * Can change at run time. initialEnabled keeps the value it had when the class was
     * initialised.
     */
    public static boolean enabled = true;

    /**
     * The initial state of {@link #enabled}.
     */
    public static final boolean initialEnabled = BuildFlags.enabled;

    /**
     * Whether ProGuard was applied to this library; this build is not ProGuarded.
     */
    public static final boolean proguarded = false;

}
