package app.resources.strings;

/**
 * The boolean resource ids of {@link BoolRes}, under the class name some screens use.
 */
public final class BoolResourceIds extends BoolRes {

    private BoolResourceIds() {
    }
}
