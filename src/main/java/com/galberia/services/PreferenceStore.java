/*
 * Each getInstance call builds a new wrapper, but every wrapper opens the same private preferences
 * file through the application context, so a write through one is read back by any other.
 */
package com.galberia.services;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file; a missing string reads as "".
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        // The application context keeps the wrapper from holding on to an Activity passed in.
        preferences = context.getApplicationContext().getSharedPreferences("galberia", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate read sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
