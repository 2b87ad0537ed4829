package app.resources.strings;

/**
 * The style resource ids of {@link StyleRes}, under the class name some screens use.
 */
public final class StyleResourceIds extends StyleRes {

    private StyleResourceIds() {
    }
}
