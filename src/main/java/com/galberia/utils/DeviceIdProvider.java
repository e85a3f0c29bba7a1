/*
 * Keeps one device id in the shared preferences: initDeviceId stores it and getDeviceId reads it
 * back.
 */
package com.galberia.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.galberia.services.PreferenceStore;

import java.util.UUID;

public class DeviceIdProvider {
    private static final String DEVICE_ID_KEY = "galberia_device_id";

    /**
     * The stored device id, "" until initDeviceId has run.
     */
    public static String getDeviceId(Context context) {
        return PreferenceStore.getInstance(context).getString(DEVICE_ID_KEY);
    }

    public static void initDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // With no ANDROID_ID a random UUID is used, and each call overwrites the stored value, so
        // in that case every call yields a new id.
        PreferenceStore.getInstance(context).putString(DEVICE_ID_KEY, TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId);
    }
}
