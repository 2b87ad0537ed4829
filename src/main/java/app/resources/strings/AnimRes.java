/*
 * Holds the animation resource ids as int constants, each copied from the generated R class when
 * this class is initialized. Callers pass these ids to Android APIs that load animations.
 */
package app.resources.strings;

/**
 * The animation resource ids the app's screens use, each the id aapt gives the resource.
 */
public class AnimRes {
    public static final int hold = R.anim.hold;
    public static final int levelup_enter_from_left = R.anim.levelup_enter_from_left;
    public static final int levelup_enter_from_right = R.anim.levelup_enter_from_right;
    public static final int levelup_exit_to_left = R.anim.levelup_exit_to_left;
    public static final int levelup_exit_to_right = R.anim.levelup_exit_to_right;
    public static final int levelup_locations_map_overlay_reveal = R.anim.levelup_locations_map_overlay_reveal;
    public static final int levelup_window_slide_down = R.anim.levelup_window_slide_down;
    public static final int levelup_window_slide_up = R.anim.levelup_window_slide_up;

    /**
     * Protected, so code outside the package cannot create instances, but a subclass can still
     * reach these constants under its own name.
     */
    protected AnimRes() {
    }
}
