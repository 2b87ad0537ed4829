package app.resources.strings;

/**
 * The colour resource ids of {@link ColorRes}, under the class name some screens use.
 */
public final class ColorResourceIds extends ColorRes {

    private ColorResourceIds() {
    }
}
