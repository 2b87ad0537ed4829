package app.resources.strings;

/**
 * The layout resource ids of {@link LayoutRes}, under the class name some screens use.
 */
public final class LayoutResourceIds extends LayoutRes {

    private LayoutResourceIds() {
    }
}
