package app.data;

import androidx.annotation.NonNull;

/**
 * Errors of reading the app's stored secrets.
 */
public final class Crypto {

    private Crypto() {
    }

    /**
     * A stored value could not be decrypted (e.g. it was written under another key); callers
     * treat the value as missing.
     */
    public static final class DecryptionException extends Exception {

        private static final long serialVersionUID = -2739180452417735823L;

        /**
         * @param message what could not be decrypted.
         * @param cause the underlying failure.
         */
        public DecryptionException(@NonNull final String message, @NonNull final Throwable cause) {
            super(message, cause);
        }
    }
}
