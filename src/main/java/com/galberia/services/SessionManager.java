/*
 * All checks run inside the constructor, so building the object starts them. The listener gets one
 * outcome: showNoInternet, a logged event followed by showVerificationFailure, or onReady.
 */
package com.galberia.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.galberia.c.AppEventListener;

import java.io.File;

/**
 * Checks at once that the device is online and not rooted, and tells the listener the outcome.
 */
public class SessionManager {

    public SessionManager(Context context, AppEventListener listener) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, and the root check is
        // skipped in that case.
        if (network == null || !network.isConnected()) {
            listener.showNoInternet();
            return;
        }
        String rootReason = findRootReason();
        if (rootReason != null) {
            listener.logErrorEvent("root_failed", rootReason);
            listener.showVerificationFailure("This device appears to be rooted (" + rootReason + "), so the app can't run on it.", false);
        } else {
            listener.onReady();
        }
    }

    private static String findRootReason() {
        // Build.TAGS may be null, hence the check; a test-keys build is reported before the su
        // files are looked for.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return "test-keys build";
        }
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su"}) {
            if (new File(path).exists()) {
                return path + " found";
            }
        }
        return null;
    }
}
