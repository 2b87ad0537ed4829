package app.resources.strings;

/**
 * The drawable resource ids of {@link DrawableRes}, under the class name some screens use.
 */
public final class DrawableResourceIds extends DrawableRes {

    private DrawableResourceIds() {
    }
}
