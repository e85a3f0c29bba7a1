/*
 * Resolves the base server URL into a static field on each init call. A stored admin URL wins.
 * Otherwise the cached server URL is used, or, when no cache is flagged, the build flag picks the
 * development or production string, which is saved for later runs.
 */
package com.galberia.b;

import android.content.Context;
import android.text.TextUtils;

import com.galberia.R;
import com.galberia.services.PreferenceStore;

public class ServerConfig {
    //Resolves and holds the base server url used by the application.
    private static String serverUrl = "";

    /**
     * Returns an empty string until init has run.
     */
    public static String getServerUrl() {
        return serverUrl;
    }

    public static void init(Context context) {
        resolveServerUrl(context);
    }

    private static void resolveServerUrl(Context context) {
        String urlKey = "GALBERIA_ADMIN_URL";
        if (TextUtils.isEmpty(PreferenceStore.getInstance(context).getString("GALBERIA_ADMIN_URL"))) {
            urlKey = "SP_CACHE_SERVER";
            // This flag, not the URL value, decides whether a first-run default must be chosen.
            boolean serverAlreadySaved = PreferenceStore.getInstance(context).getBoolean("SP_CACHE_IS_SERVER_SAVED", false);
            if (!serverAlreadySaved) {
                boolean isBuiltForTesting = context.getResources().getBoolean(R.bool.isTesting);
                serverUrl = context.getString(isBuiltForTesting ? R.string.BASE_DEVELOPMENT_API : R.string.BASE_PRODUCTION_API);
                PreferenceStore.getInstance(context).putString("SP_CACHE_SERVER", serverUrl);
                PreferenceStore.getInstance(context).putBoolean("SP_CACHE_IS_SERVER_SAVED", true);
                return;
            }
        }
        // Reached with the admin key when an admin URL exists, or with the cache key once a URL
        // was saved.
        serverUrl = PreferenceStore.getInstance(context).getString(urlKey);
    }
}
