/*
 * Launches MainActivity before each test, waits for its React context, and calls the three native
 * modules directly, as JavaScript would. Callback answers are captured with answer, and maps are
 * compared through sorted so their key order is fixed. The tests cover storage and its one-time
 * user migration, language, screen brightness, client config and request signing, permissions,
 * settings intents, app info, the stored user and card, location prompts, the progress dialog, and
 * events sent to JavaScript.
 */
package com.galberia.cicis.react;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.galberia.a.GalberiaApplication;
import com.galberia.b.ServerConfig;
import com.galberia.cicis.MainActivity;
import com.galberia.cicis.MainActivityTest;
import com.galberia.services.PreferenceStore;
import com.galberia.utils.DeviceIdProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.TreeMap;
import java.util.function.Consumer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private MainActivity activity;
    private ReactContext reactContext;
    private GalberiaNativeBridge comm;
    private ReactNativeBridge bridge;
    private OloRNBridge olo;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
        reactContext = MainActivityTest.reactContext();
        // The modules are looked up from the running context rather than constructed, so they are
        // the instances JavaScript would call.
        comm = reactContext.getNativeModule(GalberiaNativeBridge.class);
        bridge = reactContext.getNativeModule(ReactNativeBridge.class);
        olo = reactContext.getNativeModule(OloRNBridge.class);
    }

    /** What a bridge method hands its callback, as JavaScript would receive it. */
    static Object answer(Consumer<Callback> call) {
        // A one-slot array lets the lambda store the arguments, since a captured local cannot be
        // reassigned.
        Object[][] answer = new Object[1][];
        call.accept(args -> answer[0] = args);
        // A callback called with no arguments yields "nothing"; a callback never called leaves the
        // slot null, and this line throws.
        return answer[0].length == 0 ? "nothing" : answer[0][0];
    }

    static String sorted(Object map) {
        // TreeMap orders the keys, so the string is the same whatever order the map uses.
        return new TreeMap<>(((WritableMap) map).toHashMap()).toString();
    }

    @Test
    public void storageSavesReadsAndDeletesStrings() {
        comm.saveString("fr", "language");
        assertEquals("fr", answer(callback -> comm.getString("language", callback)));
        comm.deleteString("language");
        // A deleted key reads as "", the store's value for a missing string.
        assertEquals("", answer(callback -> comm.getString("language", callback)));
    }

    @Test
    public void userDataIsMigratedOnceOnItsFirstRead() {
        PreferenceStore store = PreferenceStore.getInstance(activity);
        store.putString("current_user", "{\"firstName\":\"Ann\",\"accessToken\":\"A1\"}");
        String migrated = (String) answer(callback -> comm.getString("userData", callback));
        // The migrated JSON lists accessToken before firstName, the reverse of the stored order,
        // so the value is written anew rather than copied.
        assertEquals("{\"accessToken\":\"A1\",\"firstName\":\"Ann\"}", migrated);
        assertEquals("", store.getString("current_user"));
        store.putString("userData", "{}");
        // A later userData value is returned as stored; the migration does not run again.
        assertEquals("{}", answer(callback -> comm.getString("userData", callback)));
    }

    @Test
    public void unreadableOldUserIsKeptAndTheMigrationRunsNoMore() {
        PreferenceStore store = PreferenceStore.getInstance(activity);
        store.putString("current_user", "not json");
        // An old value that cannot be read yields "" and is left where it was.
        assertEquals("", answer(callback -> comm.getString("userData", callback)));
        assertEquals("not json", store.getString("current_user"));
        // A second read gives "" again while the old value is still present.
        assertEquals("", answer(callback -> comm.getString("userData", callback)));
    }

    @Test
    public void updateResourcesSwitchesTheLanguage() {
        Locale before = Locale.getDefault();
        try {
            bridge.updateResources("fr");
            assertEquals("fr", Locale.getDefault().getLanguage());
            assertEquals("fr", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
        } finally {
            // Restores the JVM default locale so later tests are unaffected.
            Locale.setDefault(before);
        }
    }

    private float brightness() {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    @Test
    public void fullBrightnessIsUndoneByOriginalBrightness() {
        bridge.setFullBrightness();
        assertEquals(1f, brightness(), 0);
        // The brightness before the change, -1 (the window's no-override value), is saved as text
        // for the later restore.
        assertEquals("-1.0", PreferenceStore.getInstance(activity).getString("screenBrightness"));
        bridge.setOrignalBrightness();
        assertEquals(-1f, brightness(), 0);
    }

    @Test
    public void originalBrightnessWithNothingSavedLeavesTheWindowAlone() {
        WindowManager.LayoutParams layout = activity.getWindow().getAttributes();
        layout.screenBrightness = 0.5f;
        activity.getWindow().setAttributes(layout);
        bridge.setOrignalBrightness();
        // With no saved value, the window keeps its 0.5.
        assertEquals(0.5f, brightness(), 0);
    }

    @Test
    public void clientConfigAndSignedRequests() {
        // Sorting puts clientId before enabled in the compared text.
        assertEquals("{clientId=YOUR_CLIENT_ID, enabled=true}", sorted(answer(bridge::getClientConfig)));
        assertEquals("pT6HmzuqR4+SVkp60HUARbL8Xc/xsbnjNNkEDYIY0Wg=", answer(callback -> bridge.signedRequest("/orders", "{\"a\":1}", callback)));
        // The second case passes a null body, which must still produce a signature.
        assertEquals("zQpTOjQdC09mFGW0gxFchPJprcgn1UoaCEgadnixbgU=", answer(callback -> bridge.signedRequest("/menu", null, callback)));
    }

    @Test
    public void writeStoragePermissionIsAskedForUntilGranted() {
        assertFalse(bridge.isWriteStoragePermissionGranted());
        // The refused check also asks for the permission, with request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, the same call answers true.
        assertTrue(bridge.isWriteStoragePermissionGranted());
    }

    @Test
    public void openSettingsStartsAppSettingsInANewTask() {
        bridge.openSettings();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.galberia.cicis", started.getDataString());
        // FLAG_ACTIVITY_NEW_TASK is tested bit by bit, since other flags may also be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void appInfoAndServerAnswers() {
        String info = answer(comm::getAppInfo).toString();
        assertTrue(info.contains("isProduction=true"));
        assertTrue(info.contains("apiURL=https://api.example.com/"));
        assertTrue(info.contains("appName=Galberia"));
        assertTrue(info.contains("galberiaAppDeviceID=" + DeviceIdProvider.getDeviceId(activity)));
        assertTrue(answer(comm::getVersionNotesData).toString().contains("version=51"));
        // Robolectric starts with notifications enabled, which the bridge reports as 1.
        assertEquals("{areNotificationEnabled=1}", answer(comm::isAppNotificationEnabled).toString());
        assertEquals("YOUR_CLIENT_ID", answer(comm::getAPIClientID));
        assertEquals("YOUR_APP_SECRET_KEY", answer(comm::getAppSecretKey));
        assertEquals(51, answer(comm::getAndroidVersionCode));
        assertEquals("https://api.example.com/", answer(comm::getAPIURL));
        assertEquals(true, answer(comm::isProdUrl));
        assertEquals("", answer(comm::getAPIHeader));

        PreferenceStore.getInstance(activity).putString("GALBERIA_ADMIN_URL", "https://admin.example.com/");
        // After init with an admin URL, getAPIURL returns that URL and isProdUrl turns false.
        ServerConfig.init(activity);
        assertEquals("https://admin.example.com/", answer(comm::getAPIURL));
        assertEquals(false, answer(comm::isProdUrl));
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // Disabled notifications are reported as 0.
        assertEquals("{areNotificationEnabled=0}", answer(comm::isAppNotificationEnabled).toString());
    }

    @Test
    public void clearAllStoredDataForgetsUserAndCard() {
        PreferenceStore.getInstance(activity).putString("userData", "{\"firstName\":\"Ann\"}");
        assertNotNull(GalberiaApplication.getInstance().getCurrentUser());
        comm.clearAllStoredData();
        // clearAllStoredData also drops the application's cached user.
        assertNull(GalberiaApplication.getInstance().getCurrentUser());
    }

    @Test
    public void oloConfigFallsBackWithoutUserOrCard() {
        // With neither userData nor last_card stored, every string field is empty and tabHeader is
        // 0.
        assertEquals("{accessToken=, baseUrl=, oloKey=, oloProvider=, tabHeader=0, userName=}", sorted(answer(olo::getOloConfig)));
    }

    @Test
    public void oloConfigUsesTheStoredUserAndCard() {
        PreferenceStore store = PreferenceStore.getInstance(activity);
        store.putString("userData", "{\"firstName\":\"Ann\",\"accessToken\":\"A1\"}");
        store.putString("last_card", "{\"oloBaseUrl\":\"https://olo.example.com/\",\"olo_api_key_android\":\"K\",\"oloProviderKey\":\"P\"}");
        // baseUrl, oloKey and oloProvider come from the three Card fields, accessToken comes from
        // the user, and userName comes from firstName.
        assertEquals("{accessToken=A1, baseUrl=https://olo.example.com/, oloKey=K, oloProvider=P, tabHeader=0, userName=Ann}",
                sorted(answer(olo::getOloConfig)));
    }

    @Test
    public void oloLocationPermissionPromptAndSettings() {
        assertEquals(2, answer(olo::isLocationPermissionEnable));
        // Switching GPS off makes the check prompt the user.
        shadowOf(activity.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        olo.isLocationProviderEnabled();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Please Enable Location Service", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.dismiss();
        olo.isLocationProviderEnabled();
        // After dismissal, a second check opens no new dialog, so the latest dialog is still the
        // first prompt.
        assertSame(prompt, ShadowDialog.getLatestDialog());

        olo.openSettings();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // This module's settings intent also starts in a new task.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void hudShowsThenHidesItsProgressDialog() {
        olo.hud(true, "Loading", "");
        ProgressDialog hud = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        assertEquals("Loading", shadowOf(hud).getMessage().toString());
        // hud(false, ...) hides the same dialog rather than opening another.
        olo.hud(false, "", "");
        assertFalse(hud.isShowing());
    }

    @Test
    public void oloEventsReachJavaScript() {
        OloRNBridge.loginUser(reactContext);
        OloRNBridge.userLoggedOut(reactContext);
        // A null context sends nothing and throws nothing; only the later call with a context logs
        // ViewWillAppear.
        OloRNBridge.viewWillAppear(null);
        assertTrue(MainActivityTest.logged("ReactNativeJS", "event UserLoggedIn: null"));
        assertTrue(MainActivityTest.logged("ReactNativeJS", "event UserLoggedOut: null"));
        assertFalse(MainActivityTest.logged("ReactNativeJS", "ViewWillAppear"));
        OloRNBridge.viewWillAppear(reactContext);
        assertTrue(MainActivityTest.logged("ReactNativeJS", "event ViewWillAppear: null"));
    }
}
