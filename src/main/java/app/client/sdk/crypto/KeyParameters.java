package app.client.sdk.crypto;

/**
 * Which client-side encryption key to use; the default names the key of the app's build.
 */
public final class KeyParameters {
}
