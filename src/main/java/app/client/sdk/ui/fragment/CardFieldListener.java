package app.client.sdk.ui.fragment;

/**
 * Marker passed (always as {@code null}) to the card form's private helper constructors, so that
 * the form's outer class can create them.
 */
public final class CardFieldListener {

    private CardFieldListener() {
    }
}
