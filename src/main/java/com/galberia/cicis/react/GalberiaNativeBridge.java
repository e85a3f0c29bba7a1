/*
 * Exposes app settings, device details and a string key-value store to JavaScript through
 * callbacks, and pushes native events (device ID update, push token, incoming push message) to
 * JavaScript through the device event emitter. Store reads and writes go through PreferenceStore
 * on the application context. The first read of "userData" runs a one-time migration that turns a
 * stored "current_user" object into Gson JSON under "userData". Saving "userData" also passes the
 * stored "gcm_token" to PushTokenRegistrar. Server URL and production status come from
 * ServerConfig, compared against a string resource.
 */
package com.galberia.cicis.react;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.galberia.a.GalberiaApplication;
import com.galberia.b.ServerConfig;
import com.galberia.cicis.R;
import com.galberia.utils.DeviceIdProvider;
import com.galberia.models.User;
import com.galberia.services.JsonHelper;
import com.galberia.services.PreferenceStore;
import com.galberia.services.PushTokenRegistrar;

/**
 * Registered under "GalberiaNativeComm", not under the class name; getName must return the same
 * string.
 */
@ReactModule(name = "GalberiaNativeComm")
public class GalberiaNativeBridge extends ReactContextBaseJavaModule {
    private static final String REACT_MODULE_NAME="GalberiaNativeComm";
    /**
     * Preference key of the migration flag; getString reads it with a default of true, so the
     * migration runs whenever the flag was never written.
     */
    private final String SHARE_PREF_MIGRATION = "needMigration";

    /*
     * Constructor
     * */
    public GalberiaNativeBridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Override
    public String getName() {
        return REACT_MODULE_NAME;
    }

    /**
     * The static emitters check for a null context and then send nothing; "DeviceIdUpdate" carries
     * no payload, so JavaScript can call getAppInfo to read the current ID.
     */
    public static void emitDeviceIdUpdateEvent(ReactContext reactContext) {
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("DeviceIdUpdate", null);
        }
    }

    /**
     * The raw token string is the whole payload of "pnTokenReceived".
     */
    public static void pnTokenReceived(ReactContext reactContext, String pnToken) {
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("pnTokenReceived", pnToken);
        }
    }

    /**
     * The payload is the message map built by the caller, passed on unchanged.
     */
    public static void onPNReceived(ReactContext reactContext, WritableMap pnMessage) {
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onPNReceived", pnMessage);
        }
    }

    /**
     * Sends the same fixed value that getAppInfo puts under "appClientID".
     */
    @ReactMethod
    public void getAPIClientID(Callback callback) {
        callback.invoke("YOUR_CLIENT_ID");
    }

    /**
     * Sends the same fixed value that getAppInfo puts under "appSecretKey".
     */
    @ReactMethod
    public void getAppSecretKey(Callback callback) {
        callback.invoke("YOUR_APP_SECRET_KEY");
    }

    /**
     * Passes a real boolean, whereas getAppInfo sends the same result as the text "true" or
     * "false".
     */
    @ReactMethod
    public void isProdUrl(Callback callback) {
        callback.invoke(isProduction());
    }

    /**
     * True only when the current server URL is exactly the production URL resource.
     */
    private boolean isProduction() {
        return ServerConfig.getServerUrl().equals(getReactApplicationContext().getBaseContext().getString(R.string.BASE_PRODUCTION_API));
    }

    /**
     * Removes the key from the store that getString and saveString use; there is no callback, so
     * JavaScript cannot tell when the removal finished.
     */
    @ReactMethod
    public void deleteString(String key) {
        PreferenceStore.getInstance(getReactApplicationContext().getApplicationContext()).remove(key);
    }

    /**
     * The result goes to the callback as its single argument; any other key, or "userData" once
     * the flag is false, is read straight from the store.
     */
    @ReactMethod
    public void getString(String key, Callback callback) {
        /*
         * Stored user data is migrated once, on the first read of "userData"
         * */
        if (key.equals("userData") && PreferenceStore.getInstance(getReactApplicationContext().getApplicationContext()).getBoolean(SHARE_PREF_MIGRATION, true)) {
            // While the flag is true, the first read of "userData" returns the migrated JSON, or
            // the stored value when there is nothing to migrate, and the migration clears the flag.
            callback.invoke(callMigration());
        } else {
            callback.invoke(PreferenceStore.getInstance(getReactApplicationContext().getApplicationContext()).getString(key));
        }
    }

    /**
     * Arguments come value first, then key, the reverse of the PreferenceStore.putString call
     * below.
     */
    @ReactMethod
    public void saveString(String value, String key) {
        PreferenceStore.getInstance(getReactApplicationContext().getApplicationContext()).putString(key, value);
        // Each save of "userData" hands the stored "gcm_token" to PushTokenRegistrar.register
        // right after the value is written.
        if (key.equals("userData")) {
            PushTokenRegistrar.register(PreferenceStore.getInstance(getReactApplicationContext()).getString("gcm_token"));

        }
    }

    /**
     * Always passes an empty string, matching the "apiHeader" entry in getAppInfo.
     */
    @ReactMethod
    public void getAPIHeader(Callback callback) {
        callback.invoke("");
    }

    @ReactMethod
    public void getAPIURL(Callback callback) {
        callback.invoke(ServerConfig.getServerUrl());
    }

    /**
     * The version code 51 is fixed here and repeated in getAppInfo, in getVersionNotesData and in
     * ReactNativeBridge, so a version change must update every copy.
     */
    @ReactMethod
    public void getAndroidVersionCode(Callback callback) {
        callback.invoke(51);
    }

    /**
     * Every value is put as a string, including the build number and the production flag (e.g.
     * "51" and "false"), so JavaScript gets no numbers or booleans from this map.
     */
    @ReactMethod
    public void getAppInfo(Callback callback) {
        Context context = getReactApplicationContext();
        WritableMap params = Arguments.createMap();
        // Manufacturer and model are joined with "-" here but with a space in getVersionNotesData,
        // e.g. "M-X" here versus "M X" there.
        params.putString("deviceModel", Build.MANUFACTURER + "-" + Build.MODEL);
        params.putString("systemName", "Android");
        params.putString("systemVersion", Build.VERSION.RELEASE);
        params.putString("deviceScale", "");
        params.putString("appName", context.getString(R.string.app_name));
        params.putString("appVersion", "3.2");
        params.putString("appBuildNo", String.valueOf(51));
        params.putString("storeID", "com.galberia.cicis");
        params.putString("isProduction", String.valueOf(isProduction()));
        params.putString("apiURL", ServerConfig.getServerUrl());
        params.putString("apiHeader", "");
        params.putString("appClientID", "YOUR_CLIENT_ID");
        params.putString("appSecretKey", "YOUR_APP_SECRET_KEY");
        params.putString("user-agent", "");
        // The device ID is fetched on each call, so a change announced by DeviceIdUpdate shows up
        // on the next request.
        params.putString("galberiaAppDeviceID", DeviceIdProvider.getDeviceId(context));
        callback.invoke(params);
    }

    @ReactMethod
    public void isAppNotificationEnabled(Callback callback) {
        WritableMap params = Arguments.createMap();
        // The app-wide notification switch is sent as "1" or "0" inside a map, not as a boolean.
        params.putString("areNotificationEnabled", NotificationManagerCompat.from(getReactApplicationContext()).areNotificationsEnabled() ? "1" : "0");
        callback.invoke(params);
    }

    /**
     * Same four fields as ReactNativeBridge.getVersionNotesData; each class holds its own copy of
     * the values.
     */
    @ReactMethod
    public void getVersionNotesData(Callback callback) {
        WritableMap params = Arguments.createMap();
        params.putString("version", String.valueOf(51));
        params.putString("os", "android");
        params.putString("model", Build.MANUFACTURER + " " + Build.MODEL);
        params.putString("storeID", "com.galberia.cicis");
        callback.invoke(params);
    }

    @ReactMethod
    public void clearAllStoredData() {
        // Delegates to GalberiaApplication.clearCache; no callback reports completion to
        // JavaScript.
        GalberiaApplication.getInstance().clearCache();
    }

    /**
     * Clears the flag first, so the migration runs only once even if deserialization returns null;
     * in that case the stored "userData" is returned and "current_user" is kept.
     */
    private String callMigration() {
        PreferenceStore.getInstance(getReactApplicationContext().getApplicationContext()).putBoolean(SHARE_PREF_MIGRATION, false);
        // Reads the legacy "current_user" JSON as a User; a null result means nothing is migrated.
        User user = JsonHelper.deserialize(PreferenceStore.getInstance(getReactApplicationContext().getApplicationContext()).getString("current_user"), User.class);
        String currentUserJson = PreferenceStore.getInstance(getReactApplicationContext().getApplicationContext()).getString("userData");
        if (user != null) {
            // The User is re-serialised with Gson and stored under "userData", and the legacy key
            // is then removed.
            currentUserJson = new Gson().toJson(user);
            PreferenceStore.getInstance(getReactApplicationContext().getApplicationContext()).putString("userData", currentUserJson);
            PreferenceStore.getInstance(getReactApplicationContext().getApplicationContext()).remove("current_user");
        }
        return currentUserJson;
    }
}
