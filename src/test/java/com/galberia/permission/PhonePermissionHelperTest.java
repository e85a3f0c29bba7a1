/*
 * Robolectric tests drive PhonePermissionHelper through the phone-state permission flow on a real
 * MainActivity. Setup launches the activity, clears the stored device id and builds a helper. Each
 * test then feeds a made-up permission result into onRequestPermissionsResult. It checks the
 * helper's dialog, the requests and intents the shadow activity records, whether the activity is
 * finishing, and the log. Whether Android would show a rationale at the moment of denial decides
 * between the Allow dialog and the Settings dialog.
 */
package com.galberia.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.galberia.cicis.MainActivity;
import com.galberia.cicis.MainApplication;
import com.galberia.cicis.R;
import com.galberia.services.PreferenceStore;
import com.galberia.utils.DeviceIdProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhonePermissionHelperTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private MainActivity activity;
    private PhonePermissionHelper helper;

    @Before
    public void launchWithoutDeviceId() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Runs whatever the launch posted to the main looper, so queued work has finished before
        // the stored id is cleared and the helper is built.
        shadowOf(Looper.getMainLooper()).idle();
        // Each test starts as if no device id had been saved, which the grant test depends on when
        // it expects a non-empty id afterwards.
        PreferenceStore.getInstance(activity).remove("galberia_device_id");
        helper = new PhonePermissionHelper(activity, true);
    }

    /**
     * Sets whether Android would offer a rationale and then reports a denial with request code
     * 1234. It returns the button with the given id from the dialog the helper shows in response.
     */
    private Button deny(boolean showRationale, int buttonId) {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, showRationale);
        helper.onRequestPermissionsResult(1234, new String[]{PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        return helper.dialog.getView().findViewById(buttonId);
    }

    @Test
    public void firstDenialShowsTheDialogWhoseAllowAsksAgain() {
        // By the end of setup the phone permission has already been requested once, before any
        // result arrives.
        assertEquals(PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        Button allow = deny(true, R.id.btn_ok);
        assertEquals("Allow", allow.getText().toString());
        assertEquals(activity.getString(R.string.rationale_ask_phone_state_request),
                ((TextView) helper.dialog.getView().findViewById(R.id.txt_description_permission)).getText().toString());

        // The recorded request is kept so that a new request made by the Allow click can be told
        // apart by identity.
        Object firstRequest = shadowOf(activity).getLastRequestedPermission();
        allow.performClick();
        assertNotSame(firstRequest, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void secondDenialOffersSettingsAndCancelFinishes() {
        // With the rationale off, the same positive button reads Settings instead of Allow.
        Button settings = deny(false, R.id.btn_ok);
        assertEquals("Settings", settings.getText().toString());
        settings.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The details screen is opened for this app's own package, given as a package: URI.
        assertEquals("package:com.galberia.cicis", started.getDataString());

        // A second denial gives a fresh dialog whose Cancel button finishes the activity.
        deny(false, R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantSetsTheDeviceIdAndTellsJavaScript() {
        // Grants the permission in the shadow application too, so the app's own permission checks
        // agree with the granted result passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        helper.onRequestPermissionsResult(1234, new String[]{PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});

        assertFalse(DeviceIdProvider.getDeviceId(activity).isEmpty());
        // The ReactContext stub logs each event sent to JavaScript under ReactNativeJS as "event
        // name: data". This match therefore shows that a DeviceIdUpdate event was emitted with
        // null data.
        assertTrue(ShadowLog.getLogsForTag("ReactNativeJS").stream().anyMatch(item -> item.msg.equals("event DeviceIdUpdate: null")));
    }
}
