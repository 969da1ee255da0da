// Stand-in for the BLE library's per-device storage, kept in SharedPreferences.
package com.philips.pins.shinelib.utility;

import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Values are stored serialized, so get gives back the same boxed type that put was given
 * (Integer, Short, Boolean, Double, String, enums, lists).
 */
public class PersistentStorage {
    private final SharedPreferences sharedPreferences;

    public PersistentStorage(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    /** A null value removes the key. */
    public <T> void put(String key, T value) {
        if (value == null) {
            sharedPreferences.edit().remove(key).apply();
        } else {
            sharedPreferences.edit().putString(key, encode((Serializable) value)).apply();
        }
    }

    /** The stored value, or null when the key is absent. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        String encoded = sharedPreferences.getString(key, null);
        return encoded == null ? null : (T) decode(encoded);
    }

    public String getString(String key, String defaultValue) {
        return contains(key) ? this.<String>get(key) : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return contains(key) ? this.<Boolean>get(key) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        return contains(key) ? this.<Integer>get(key) : defaultValue;
    }

    public void clear() {
        sharedPreferences.edit().clear().apply();
    }

    private static String encode(Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot store " + value, e);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    private static Object decode(String encoded) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read stored value", e);
        }
    }
}
