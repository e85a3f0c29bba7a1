/*
 * React Native host activity that also acts as the app's event listener and permission callback.
 * onCreate creates the permission helper, starts crash reporting, cancels the notification that
 * opened the activity, and builds a SessionManager with this activity as both context and
 * listener. The delegate passes a notification-click flag and the stored transaction id to
 * JavaScript as launch properties. Dialog callbacks close the activity when verification fails or
 * there is no connection, and a granted permission is relayed to JavaScript as a device id event.
 */
package com.galberia.cicis;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galberia.a.GalberiaApplication;
import com.galberia.c.AppEventListener;
import com.galberia.cicis.react.GalberiaNativeBridge;
import com.galberia.permission.PhonePermissionHelper;
import com.galberia.services.SessionManager;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends ReactActivity implements AppEventListener, PhonePermissionHelper.PermissionCallback {

    private PhonePermissionHelper permissionManager;

    @Override
    public void logErrorEvent(String eventName, String errorMessage) {
        // The message always goes under the fixed key "root_failed_error", whatever the event name
        // is.
        Bundle bundle = new Bundle();
        bundle.putString("root_failed_error", errorMessage);
        FirebaseAnalytics.getInstance(this).logEvent(eventName, bundle);
    }

    @Override
    public void showVerificationFailure(String message, boolean cancellable) {
        // Only non-cancellable failures show a dialog; a cancellable failure shows nothing here.
        // The dialog can't be dismissed except through Exit, which finishes the activity.
        if (!isFinishing() && !cancellable) {
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle("Device Verification Failed")
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton("Exit", this::exitOnVerificationFailure)
                    .create()
                    .show();
        }
    }


    private void exitOnVerificationFailure(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    @Override
    public void showNoInternet() {
        // Skips the dialog once the activity is finishing; otherwise Exit is the only way out and
        // it closes the activity.
        if (!isFinishing()) {
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle("No Internet")
                    .setCancelable(false)
                    .setMessage("Please check your internet connection.")
                    .setPositiveButton("Exit", this::exitOnNoInternet)
                    .create()
                    .show();
        }
    }

    private void exitOnNoInternet(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        // Must match the component name the JavaScript bundle registers, or nothing renders.
        return "cicis";
    }

    /**
     * Creates the activity delegate that supplies the launch properties and the root view.
     */
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                Bundle initialProperties = new Bundle();
                // Read from the current intent when launch options are built; it is false when the
                // extra is absent.
                initialProperties.putBoolean("pn_clicked", MainActivity.this.getIntent().getBooleanExtra("pn_clicked", false));
                // The last stored transaction id, handed to JavaScript at startup.
                initialProperties.putString("transaction_id", GalberiaApplication.getInstance().getStorage().getString("transaction_id"));
                return initialProperties;
            }

            @Override
            protected ReactRootView createRootView() {
                // A gesture-handler root view is used so that package's gestures work in this
                // activity.
                return new com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView(MainActivity.this);
            }
        };
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // When JavaScript does not handle back, the task is moved to the background instead of the
        // activity being finished.
        moveTaskToBack(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the shared callback manager, the same one given to the Facebook SDK
        // package in MainApplication.
        MainApplication.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting up Mobile permissions
        permissionManager = new PhonePermissionHelper(this, false);

        Fabric.with(this, new com.crashlytics.android.Crashlytics());

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Cancels the notification whose id came with the launching intent, or id 0 when no id
            // was passed.
            notificationManager.cancel(getIntent().getIntExtra("notification_id", 0));
        }

        // The reference is not kept; the manager gets this activity as both context and listener.
        new SessionManager(this, this);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the extras of the newest launch.
        setIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty result array is ignored entirely, so neither the superclass nor the helper is
        // told.
        if (grantResults.length > 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPermissionGranted() {
        // Notify the JavaScript side that the device id may have changed
        GalberiaNativeBridge.emitDeviceIdUpdateEvent(this.getReactInstanceManager().getCurrentReactContext());
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // The helper checks permissions again on every resume.
            permissionManager.recheckPermission();
        } catch (Exception e) {
        }
    }

    @Override
    public void onReady() {

    }
}
