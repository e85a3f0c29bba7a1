/*
 * Gives JavaScript the ordering settings it needs and a few UI helpers on the current activity.
 * getOloConfig builds a map from MainApplication's current user and last card, falling back to
 * per-instance default fields when those are missing or empty. Other methods show a location-off
 * prompt, report location permission as a numeric code, show or hide a shared progress dialog, and
 * open the app's system settings page. Static methods push login, logout and screen-appear events
 * to JavaScript and only print any exception, so native callers are never interrupted.
 */
package com.galberia.cicis.react;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.galberia.cicis.MainApplication;

@ReactModule(name = "OloRNBridge")
public class OloRNBridge extends ReactContextBaseJavaModule {
    /**
     * Fallbacks for the getters below when MainApplication has no user or card or the field is
     * empty; all are empty except TAB_HEADER, which getOloConfig always sends as "0".
     */
    String BASE_URL="";
    String OLO_PROVIDER="";
    String OLO_KEY="";
    String USER_NAME="";
    String ACCESS_TOKEN="";
    String TAB_HEADER="0";

    public OloRNBridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * One dialog is reused across hud calls and stays bound to the activity that was current when
     * it was first created.
     */
    ProgressDialog mProgressDialog = null;
    /**
     * Set once the GPS prompt has been shown; see isLocationProviderEnabled.
     */
    boolean isDialogShow;


    /**
     * Logs at error level, then emits "UserLoggedOut" with no payload; a null context skips the
     * event.
     */
    public static void userLoggedOut(ReactContext reactContext) {
        try {
            Log.e("userLoggedOut", "userLoggedOut OloRNBridge");
            if (reactContext != null) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("UserLoggedOut", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as userLoggedOut, emitting "UserLoggedIn".
     */
    public static void loginUser(ReactContext reactContext) {
        try {
            Log.e("loginUser", "loginUser OloRNBridge");
            if (reactContext != null) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("UserLoggedIn", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as userLoggedOut, emitting "ViewWillAppear".
     */
    public static void viewWillAppear(ReactContext reactContext) {
        try {
            Log.e("viewWillAppear", "viewWillAppear OloRNBridge");
            if (reactContext != null) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("ViewWillAppear", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is returned to JavaScript; the dialog's only button dismisses it and does not open
     * location settings.
     */
    @ReactMethod
    public void isLocationProviderEnabled() {
        try {
            LocationManager locationManager = (LocationManager) getReactApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            // The flag is set once the prompt is shown and is never reset, so the prompt appears at
            // most once per module instance even if GPS stays off.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !isDialogShow) {
                new AlertDialog.Builder(getCurrentActivity()).setMessage("Please Enable Location Service").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                isDialogShow = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @ReactMethod
    public void isLocationPermissionEnable(final Callback callback) {
        // targetSdkVersion stays 0 when there is no activity or it could not be read, which leads
        // to result 0 below unless it was already read.
        int targetSdkVersion = 0;
        int locationPermissionStatus;
        try {
            if(getCurrentActivity()!=null) {
                targetSdkVersion = getCurrentActivity().getApplicationInfo().targetSdkVersion;
                if (targetSdkVersion < Build.VERSION_CODES.M) {
                    locationPermissionStatus = PermissionChecker.checkSelfPermission(getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
                } else {
                    // This status is never read, because the target SDK test below already picks 2
                    // for this case.
                    locationPermissionStatus = 1;
                }
            } else {
                targetSdkVersion = 0;
                // With no activity the result is 0: target 0 is below M, and status 1 is not
                // PERMISSION_GRANTED (0).
                locationPermissionStatus = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception the result is 2 if the target SDK was already read as M or
            // higher, otherwise 0.
            locationPermissionStatus = 1;
        }
        // 2: runtime permissions apply, 1: granted, 0: not granted
        callback.invoke(targetSdkVersion >= Build.VERSION_CODES.M ? 2
                : locationPermissionStatus == PermissionChecker.PERMISSION_GRANTED ? 1 : 0);
    }

    /**
     * Each getter reads MainApplication again on every call, so getOloConfig reflects the latest
     * login or card; a null object or empty value falls back to the field.
     */
    private String getAccessToken() {
        if (MainApplication.getInstance().getCurrentUser()!=null && !TextUtils.isEmpty(MainApplication.getInstance().getCurrentUser().getAccessToken())) {
            return MainApplication.getInstance().getCurrentUser().getAccessToken();
        } else {
            return ACCESS_TOKEN;
        }
    }

    /**
     * The last card supplies the base URL, provider key and Android API key; without a card all
     * three fall back to their empty defaults.
     */
    private String getBaseUrl() {
        if (MainApplication.getInstance().getLastCard()!=null && !TextUtils.isEmpty(MainApplication.getInstance().getLastCard().getOloBaseUrl())) {
            return MainApplication.getInstance().getLastCard().getOloBaseUrl();
        } else {
            return BASE_URL;
        }
    }

    private String getOloApiKeyAndroid() {
        if (MainApplication.getInstance().getLastCard()!=null && !TextUtils.isEmpty(MainApplication.getInstance().getLastCard().getOlo_api_key_android())) {
            return MainApplication.getInstance().getLastCard().getOlo_api_key_android();
        } else {
            return OLO_KEY;
        }
    }

    private String getOloProviderKey() {
        if (MainApplication.getInstance().getLastCard()!=null && !TextUtils.isEmpty(MainApplication.getInstance().getLastCard().getOloProviderKey())) {
            return MainApplication.getInstance().getLastCard().getOloProviderKey();
        } else {
            return OLO_PROVIDER;
        }
    }

    /**
     * Only the first name is sent as the user name.
     */
    private String getOloUser() {
        if (MainApplication.getInstance().getCurrentUser()!=null && !TextUtils.isEmpty(MainApplication.getInstance().getCurrentUser().getFirstName())) {
            return  MainApplication.getInstance().getCurrentUser().getFirstName();
        } else {
            return USER_NAME;
        }
    }

    /**
     * All six values are strings; e.g. with no user and no card JavaScript gets empty strings for
     * all but "tabHeader", which is "0".
     */
    @ReactMethod
    public void getOloConfig(Callback callback) {
        WritableMap params = Arguments.createMap();
        params.putString("baseUrl", getBaseUrl());
        params.putString("oloProvider", getOloProviderKey());
        params.putString("oloKey", getOloApiKeyAndroid());
        params.putString("userName", getOloUser());
        params.putString("accessToken", getAccessToken());
        params.putString("tabHeader", TAB_HEADER);
        callback.invoke(params);
    }

    /**
     * Without a current activity the request is ignored.
     */
    @ReactMethod
    public void hud(final boolean show, final String message, String proid) {
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            // Dialogs must be shown and dismissed on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (show) {
                        // The dialog is created once; later shows only update its message.
                        if (mProgressDialog == null) {
                            mProgressDialog = new ProgressDialog(activity);
                        }
                        mProgressDialog.setMessage(message);
                        mProgressDialog.show();
                    } else if (mProgressDialog != null) {
                        // Dismissing keeps the instance for the next show; a hide before any show
                        // does nothing.
                        mProgressDialog.dismiss();
                    }
                }
            });
        }
    }
    @ReactMethod
    public void hideTabBar(boolean hideTab, boolean isOnMenuDetailScreen) {

    }
    @ReactMethod
    public void showLoginPage() {

    }
    /**
     * Only logs the call; nothing is sent back to JavaScript.
     */
    @ReactMethod
    public void ssoFailure() {
        Log.e("ssoFailure", "ssoFailure");
    }

    @Override
    public String getName() {
        return REACT_MODULE_NAME;
    }
    /**
     * Declared after getName, but as a static constant it is set before any instance exists.
     */
    private static final String REACT_MODULE_NAME="OloRNBridge";

    /**
     * Opens the system details page for package "com.galberia.cicis"; the new-task flag is needed
     * because the start comes from the application context, not an activity.
     */
    @ReactMethod
    public void openSettings() {
        try {
            // Any exception thrown here is only printed.
            getReactApplicationContext().startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + "com.galberia.cicis"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
