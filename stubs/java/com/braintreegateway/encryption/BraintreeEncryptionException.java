/*
 * Stand-in for the exception of Braintree's client-side encryption library (not served).
 */
package com.braintreegateway.encryption;

/**
 * Thrown when a value cannot be encrypted.
 */
public class BraintreeEncryptionException extends Exception {

    public BraintreeEncryptionException(final String message) {
        super(message);
    }

    public BraintreeEncryptionException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
