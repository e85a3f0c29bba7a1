package com.galberia.cicis.react;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.WindowManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.galberia.cicis.MainActivity;
import com.galberia.cicis.MainActivityTest;
import com.galberia.services.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.function.Consumer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private MainActivity activity;
    private ReactContext reactContext;
    private GalberiaNativeBridge comm;
    private ReactNativeBridge bridge;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
        reactContext = MainActivityTest.reactContext();
        comm = reactContext.getNativeModule(GalberiaNativeBridge.class);
        bridge = reactContext.getNativeModule(ReactNativeBridge.class);
    }

    /** What a bridge method hands its callback, as JavaScript would receive it. */
    static Object answer(Consumer<Callback> call) {
        Object[][] answer = new Object[1][];
        call.accept(args -> answer[0] = args);
        return answer[0].length == 0 ? "nothing" : answer[0][0];
    }

    @Test
    public void storageSavesReadsAndDeletesStrings() {
        comm.saveString("fr", "language");
        assertEquals("fr", answer(callback -> comm.getString("language", callback)));
        comm.deleteString("language");
        assertEquals("", answer(callback -> comm.getString("language", callback)));
    }

    @Test
    public void userDataIsMigratedOnceOnItsFirstRead() {
        PreferenceStore store = PreferenceStore.getInstance(activity);
        store.putString("current_user", "{\"firstName\":\"Ann\",\"accessToken\":\"A1\"}");
        String migrated = (String) answer(callback -> comm.getString("userData", callback));
        assertEquals("{\"accessToken\":\"A1\",\"firstName\":\"Ann\"}", migrated);
        assertEquals("", store.getString("current_user"));
        store.putString("userData", "{}");
        assertEquals("{}", answer(callback -> comm.getString("userData", callback)));
    }

    @Test
    public void unreadableOldUserIsKeptAndTheMigrationRunsNoMore() {
        PreferenceStore store = PreferenceStore.getInstance(activity);
        store.putString("current_user", "not json");
        assertNull(answer(callback -> comm.getString("userData", callback)));
        assertEquals("not json", store.getString("current_user"));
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
        assertEquals(0.5f, brightness(), 0);
    }

    @Test
    public void clientConfigAndSignedRequests() {
        assertEquals("{clientId=YOUR_CLIENT_ID, enabled=true}", answer(bridge::getClientConfig).toString());
        assertEquals("pT6HmzuqR4+SVkp60HUARbL8Xc/xsbnjNNkEDYIY0Wg=", answer(callback -> bridge.signedRequest("/orders", "{\"a\":1}", callback)));
        assertEquals("zQpTOjQdC09mFGW0gxFchPJprcgn1UoaCEgadnixbgU=", answer(callback -> bridge.signedRequest("/menu", null, callback)));
    }

    @Test
    public void writeStoragePermissionIsAskedForUntilGranted() {
        assertFalse(bridge.isWriteStoragePermissionGranted());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(bridge.isWriteStoragePermissionGranted());
    }

    @Test
    public void openSettingsStartsAppSettingsInANewTask() {
        bridge.openSettings();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.galberia.cicis", started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
