package app.client.sdk.crypto;

import android.content.Context;

import androidx.annotation.NonNull;

import app.resources.strings.R;

/**
 * Gives the public key with which card fields are encrypted on the device before they are sent.
 */
public final class EncryptionKeys {

    private EncryptionKeys() {
    }

    /**
     * @param context the context to read the key from.
     * @param parameters which key to give.
     * @return the base64 RSA public key of the client-side encryption.
     */
    @NonNull
    public static String createKey(@NonNull final Context context,
            @NonNull final KeyParameters parameters) {
        return context.getString(R.string.levelup_braintree_clientside_encryption_key);
    }
}
