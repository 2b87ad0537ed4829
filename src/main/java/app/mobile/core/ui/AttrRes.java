package app.mobile.core.ui;

/**
 * The attribute resource ids the app's screens use, each the id aapt gives the attribute.
 */
public class AttrRes {
    public static final int actionBarTabTextStyle = androidx.appcompat.R.attr.actionBarTabTextStyle;

    protected AttrRes() {
    }
}
