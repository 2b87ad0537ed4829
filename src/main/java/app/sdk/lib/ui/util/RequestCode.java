package app.sdk.lib.ui.util;

/**
 * The request codes the app's screens start each other with for a result. Each is distinct and
 * fits the 16 bits a fragment may use.
 */
public enum RequestCode {
    LOGGED_OUT_LANDING(1),
    REGISTRATION_FLOW(2),
    NOT_PAYMENT_ELIGIBLE(3),
    ADD_PAYMENT_METHOD(4),
    SELECT_PAYMENT_PREFERENCE_AUTO_RELOAD(5),
    LOCATIONS_MAP(6),
    PROCESS_ORDER(7),
    SECURITY(8);

    /**
     * The request code passed to {@code startActivityForResult}.
     */
    public final int code;

    /**
     * Same as {@link #code}.
     */
    public final int value;

    RequestCode(final int code) {
        this.code = code;
        this.value = code;
    }
}
