package app.resources.strings;

/**
 * The view resource ids of {@link IdRes}, under the class name some screens use.
 */
public final class IdResourceIds extends IdRes {

    private IdResourceIds() {
    }
}
