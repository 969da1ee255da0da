/*
 * Offers static encrypt, decrypt and hash helpers that need no context: getKey loads the AES key
 * lazily through currentApplication and caches it in static fields. encrypt and decrypt share one
 * byte layout, a 12-byte IV followed by the GCM cipher text with its tag, so a change to one must
 * be matched in the other. getHashed does not use the key and gives the same output for the same
 * input, so a hashed name can be worked out again for a lookup.
 */
package com.philips.respironics.actiwatch.database;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values stored in preferences and in the subject, study configuration, questionnaire
 * and feedback columns with AES-GCM, and hashes preference key names with SHA-256.
 * The AES key is made once per installation and kept in its own private preferences file, so it
 * survives restarts and the clearing of the app's settings on unpair.
 * A null value encrypts to an empty array, which (like null) decrypts back to null.
 */
public class EncryptionHelper {

    private static final String KEY_PREFERENCES = "com.philips.actiwatch.ENCRYPTION_KEY";
    private static final String KEY_AES = "AES_KEY";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * 96 bits, the IV length GCM is usually used with; decrypt takes exactly this many leading
     * bytes as the IV.
     */
    private static final int IV_LENGTH = 12;
    /**
     * A full 16-byte tag, which doFinal appends to the cipher text, so a stored value is 12 + text
     * bytes + 16 long; "abc" is stored as 31 bytes.
     */
    private static final int TAG_LENGTH_BITS = 128;

    /**
     * The cached key and the application it was loaded for are written together under getKey's
     * lock and always change as a pair.
     */
    private static SecretKey sKey;
    private static Context sKeyOwner;

    /**
     * Hex SHA-256 of the value; the same value gives the same hash in every run.
     */
    public static String getHashed(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking gives 0..255, so each byte prints as exactly two lowercase hex digits,
                // which makes 64 characters for the 32-byte digest.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the random IV followed by the cipher text.
     */
    public static byte[] encrypt(String value) {
        if (value == null) {
            return new byte[0];
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV on every call makes the same text encrypt differently each time,
            // so stored values cannot be compared for equality; getHashed serves that purpose.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(TAG_LENGTH_BITS, iv));
            byte[] cipherText = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Layout: bytes 0 to 11 hold the IV and the rest holds the cipher text plus tag, the
            // split that decrypt reads back.
            byte[] result = new byte[IV_LENGTH + cipherText.length];
            System.arraycopy(iv, 0, result, 0, IV_LENGTH);
            System.arraycopy(cipherText, 0, result, IV_LENGTH, cipherText.length);
            return result;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(TAG_LENGTH_BITS, data, 0, IV_LENGTH));
            // Wrong key material or altered bytes fail the tag check here with
            // AEADBadTagException, a GeneralSecurityException, which surfaces as
            // IllegalStateException.
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized SecretKey getKey() throws GeneralSecurityException {
        // The helper is static and called without a context, so the key file is reached through
        // the running application; the key in memory always is the one of that application.
        Context application = currentApplication();
        // Loads the key on first use, and loads it again whenever the running application is not
        // the one the cached key came from.
        if (sKey == null || sKeyOwner != application) {
            SharedPreferences preferences = application.getSharedPreferences(KEY_PREFERENCES, Context.MODE_PRIVATE);
            String storedKey = preferences.getString(KEY_AES, null);
            if (storedKey == null) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
                // A 256-bit key; its encoded bytes are stored as Base64 text because preferences
                // hold strings.
                keyGenerator.init(256);
                storedKey = Base64.getEncoder().encodeToString(keyGenerator.generateKey().getEncoded());
                // commit writes synchronously, so the new key is saved before any value encrypted
                // with it can be stored.
                preferences.edit().putString(KEY_AES, storedKey).commit();
            }
            // A stored key is reused as it is, so values encrypted in earlier runs still decrypt.
            sKey = new SecretKeySpec(Base64.getDecoder().decode(storedKey), "AES");
            sKeyOwner = application;
        }
        return sKey;
    }

    /**
     * The running application, for static helpers that are called without a context.
     */
    public static Context currentApplication() {
        try {
            // Calls ActivityThread.currentApplication by reflection to get the process's
            // application object without a Context argument; any reflective failure becomes an
            // IllegalStateException.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
