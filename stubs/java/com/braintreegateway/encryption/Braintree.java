/*
 * Stand-in for Braintree's client-side encryption library (braintree-android-encryption, not
 * served). Like the library, it encrypts each value with a fresh AES-256-CBC key and IV and
 * wraps that key with the merchant's RSA public key, giving
 * "$bt4|android_1_0_0$" + base64(wrapped key) + "$" + base64(IV and cipher text).
 */
package com.braintreegateway.encryption;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts card fields for the gateway.
 */
public final class Braintree {

    private static final String PREFIX = "$bt4|android_1_0_0$";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String publicKey;

    /**
     * @param publicKey the merchant's RSA public key, base64 DER (PKCS#1 or X.509).
     */
    public Braintree(final String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * @param value the value to encrypt.
     * @return the encrypted value.
     * @throws BraintreeEncryptionException when the key is unusable.
     */
    public String encrypt(final String value) throws BraintreeEncryptionException {
        try {
            final byte[] aesKey = new byte[32];
            final byte[] iv = new byte[16];
            RANDOM.nextBytes(aesKey);
            RANDOM.nextBytes(iv);

            final Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
            final byte[] cipherText = aes.doFinal(value.getBytes(StandardCharsets.UTF_8));
            final byte[] data = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, data, 0, iv.length);
            System.arraycopy(cipherText, 0, data, iv.length, cipherText.length);

            final Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, readKey());
            final byte[] wrappedKey = rsa.doFinal(Base64.encode(aesKey, Base64.NO_WRAP));

            return PREFIX + Base64.encodeToString(wrappedKey, Base64.NO_WRAP) + "$"
                    + Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new BraintreeEncryptionException("Could not encrypt the value", e);
        }
    }

    private PublicKey readKey() throws GeneralSecurityException {
        if (publicKey == null) {
            throw new GeneralSecurityException("No public key");
        }
        final byte[] der = Base64.decode(publicKey, Base64.DEFAULT);
        final KeyFactory factory = KeyFactory.getInstance("RSA");
        try {
            return factory.generatePublic(new X509EncodedKeySpec(der));
        } catch (GeneralSecurityException notX509) {
            // A PKCS#1 key is SEQUENCE { INTEGER modulus, INTEGER exponent }.
            final int[] position = {0};
            readHeader(der, position, 0x30);
            final BigInteger modulus = readInteger(der, position);
            final BigInteger exponent = readInteger(der, position);
            return factory.generatePublic(new RSAPublicKeySpec(modulus, exponent));
        }
    }

    private static int readHeader(final byte[] der, final int[] position, final int tag)
            throws GeneralSecurityException {
        if (position[0] >= der.length || (der[position[0]] & 0xff) != tag) {
            throw new GeneralSecurityException("Malformed public key");
        }
        position[0]++;
        int length = der[position[0]++] & 0xff;
        if (length > 0x80) {
            final int bytes = length - 0x80;
            length = 0;
            for (int i = 0; i < bytes; i++) {
                length = (length << 8) | (der[position[0]++] & 0xff);
            }
        }
        return length;
    }

    private static BigInteger readInteger(final byte[] der, final int[] position)
            throws GeneralSecurityException {
        final int length = readHeader(der, position, 0x02);
        final byte[] value = new byte[length];
        System.arraycopy(der, position[0], value, 0, length);
        position[0] += length;
        return new BigInteger(1, value);
    }
}
