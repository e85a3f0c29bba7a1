/*
 * Handles JavaScript commands for locale, screen brightness, storage permission, settings
 * navigation, signed API requests and pending push data. Window changes run on the current
 * activity's UI thread. setFullBrightness saves the previous brightness to GalberiaApplication
 * storage and setOrignalBrightness reads it back, so the second expects the first to have run.
 * getPendingPNData turns MainApplication's queued push JSON into a bridge array and then clears
 * the stored "pn_data". Errors are printed and answered with an empty callback or a rejected
 * promise.
 */
package com.galberia.cicis.react;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.WindowManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.galberia.a.GalberiaApplication;
import com.galberia.cicis.MainApplication;
import com.galberia.utils.ApiClient;

import java.util.Locale;

/**
 * <p>
 * ReactNativeBridge receives commands from React Native
 */
@ReactModule(name = "ReactNativeBridge")
public class ReactNativeBridge extends ReactContextBaseJavaModule {


    /*
     * Constructor
     * */
    public ReactNativeBridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    private static final String REACT_MODULE_NAME = "ReactNativeBridge";

    /*
     * Get displayed module name
     * */
    @Override
    public String getName() {
        return REACT_MODULE_NAME;
    }

    /**
     * Sets both the JVM default locale and the app resources' locale, so later resource lookups
     * use the new language; e.g. "fr" selects strings from a French resource folder where one
     * exists.
     */
    @ReactMethod
    public void updateResources(String languageCode) {
        Resources res = getReactApplicationContext().getResources();
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Duplicates GalberiaNativeBridge.getVersionNotesData, including version 51 and the store ID,
     * so both copies must change together.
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
    public void handleDone() {

    }

    /**
     * Runs synchronously and hands the boolean straight back to JavaScript instead of through a
     * callback.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isWriteStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getCurrentActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            // Requests the permission and returns false at once; the user's answer arrives later
            // in the activity's permission result with request code 2, not here.
            ActivityCompat.requestPermissions(getCurrentActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return false;
        }
        //permission is automatically granted on sdk<23 upon installation
        return true;
    }

    /**
     * Same behaviour as OloRNBridge.openSettings: opens the app's system details page, and
     * exceptions are only printed.
     */
    @ReactMethod
    public void openSettings() {
        try {
            getReactApplicationContext().startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + "com.galberia.cicis"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void setFullBrightness() {
        if (getCurrentActivity() != null) {
            // Window attributes are changed on the UI thread; the activity is fetched again inside
            // the runnable, and a failure there is caught by the try.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WindowManager.LayoutParams layout = getCurrentActivity().getWindow().getAttributes();
                        // A negative value here means the window follows the system brightness,
                        // e.g. the default -1.0 is what gets stored when no override was set.
                        float currentBrightess = layout.screenBrightness;
                        // 1F is the window's maximum and overrides the system setting only for
                        // this window.
                        layout.screenBrightness = 1F;
                        getCurrentActivity().getWindow().setAttributes(layout);
                        // Stores the previous brightness as text for setOrignalBrightness; a
                        // second call keeps it rather than storing 1.0.
                        if (currentBrightess != 1F)
                            GalberiaApplication.getInstance().getStorage().putString("screenBrightness", "" + currentBrightess);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });

        }
    }

    @ReactMethod
    public void setOrignalBrightness() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Parses the text saved by setFullBrightness, e.g. "-1.0" returns the
                        // window to system brightness; text that does not parse is printed as an
                        // exception and the brightness stays unchanged.
                        float brightess = Float.parseFloat(GalberiaApplication.getInstance().getStorage().getString("screenBrightness"));
                        WindowManager.LayoutParams layout = getCurrentActivity().getWindow().getAttributes();
                        layout.screenBrightness = brightess;
                        getCurrentActivity().getWindow().setAttributes(layout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }


    @ReactMethod
    public void isShowStripe(boolean bool) {
    }

    /**
     * On failure the exception is printed and the callback is invoked with no arguments.
     */
    @ReactMethod
    public void getClientConfig(Callback callback) {
        try {
            callback.invoke(ApiClient.getClientConfig());
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke();
        }
    }

    /**
     * Signs path and body through ApiClient and sends the result as the single callback argument;
     * on failure the callback gets no arguments, so JavaScript must allow for a missing value.
     */
    @ReactMethod
    public void signedRequest(final String path, String body, Callback callback) {
        try {
            callback.invoke(ApiClient.signRequest(path,body));

        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke();
        }
    }

    @ReactMethod
    public void getPendingPNData(Promise promise) {
        try {
            WritableMap params = Arguments.createMap();
            // Every queued entry must be a JSON object; any other entry makes getAsJsonObject
            // throw and the whole promise is rejected.
            JsonArray mAppPnArray = MainApplication.getPnData();
            WritableArray dataArray = Arguments.createArray();
            for (int i = 0; i < mAppPnArray.size(); i++) {
                JsonObject jsonObject = mAppPnArray.get(i).getAsJsonObject();
                WritableMap dataMap = Arguments.createMap();
                // Keys are copied only when present, each as a string; getAsString throws on a
                // nested object or array, which also rejects the promise.
                if (jsonObject.has("payload"))
                    dataMap.putString("payload", jsonObject.get("payload").getAsString());

                if (jsonObject.has("u"))
                    dataMap.putString("u", jsonObject.get("u").getAsString());

                if (jsonObject.has("title"))
                    dataMap.putString("title", jsonObject.get("title").getAsString());

                if (jsonObject.has("subTitle"))
                    dataMap.putString("subTitle", jsonObject.get("subTitle").getAsString());

                if (jsonObject.has("i"))
                    dataMap.putString("i", jsonObject.get("i").getAsString());

                if (jsonObject.has("t"))
                    dataMap.putString("t", jsonObject.get("t").getAsString());

                if (jsonObject.has("rd"))
                    dataMap.putString("rd", jsonObject.get("rd").getAsString());

                // The value of "f" is sent under two keys, "isFirstVisitString" and "f".
                if (jsonObject.has("f"))
                    dataMap.putString("isFirstVisitString", jsonObject.get("f").getAsString());

                if (jsonObject.get("f") != null)
                    dataMap.putString("f", jsonObject.get("f").getAsString());

                if (jsonObject.get("rd") != null)
                    dataMap.putString("rd", jsonObject.get("rd").getAsString());

                dataArray.pushMap(dataMap);

            }

            params.putArray("pn_array", dataArray);

            // The stored "pn_data" is cleared only after resolve, so if any conversion step
            // throws, the pending data stays for the next call.
            promise.resolve(params);
            GalberiaApplication.getInstance().getStorage().putString("pn_data", "");

        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }
}
