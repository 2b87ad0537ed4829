package app.client.sdk.core.data.errors;

/**
 * Why the web API finds a user not eligible to pay: the code of the error it sends with a
 * payment token request that fails. The order of the constants is the order the not-eligible
 * screen relies on.
 */
public enum IneligibilityCode {
    /** A reason the app has no text of its own for. */
    UNKNOWN("unknown"),
    /** Only a debit card can be used. */
    DEBIT_CARD_ONLY("debit_card_only"),
    /** A payment failed and is still owed. */
    DELINQUENT_BUNDLE("delinquent_bundle"),
    /** Too many payments were disputed. */
    EXCESSIVE_CHARGEBACKS("excessive_chargebacks"),
    /** The user has no payment card. */
    NO_CREDIT_CARD("no_credit_card");

    /**
     * The code as the web API sends it.
     */
    public final String code;

    IneligibilityCode(final String code) {
        this.code = code;
    }
}
