package app.client.sdk.ui.fragment;

/**
 * Told of a password reset that the forgot-password screen submits. The screen's submit action
 * takes one; it needs no member of it.
 */
public interface ResetListener {
}
