/*
 * Drives MainActivity under Robolectric through a normal launch, a launch without network, and a
 * launch with test-keys build tags. It checks the React view, dialogs, notification clean-up and
 * logs. The two static helpers are shared with the other test classes.
 */
package com.galberia.cicis;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.galberia.a.GalberiaApplication;
import com.galberia.utils.DeviceIdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    public static boolean logged(String tag, String text) {
        // True when any log line under the tag contains the text anywhere in its message.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    /** The React context that MainApplication's host builds, once the main looper has run. */
    public static ReactContext reactContext() {
        // Idling first lets the host's queued startup work finish, so the context exists when it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    @Test
    public void launchShowsTheComponentAndHandsOnResultsBackAndNewIntents() {
        // Stored before launch, so the activity can hand it to JavaScript in the launch
        // properties.
        GalberiaApplication.getInstance().getStorage().putString("transaction_id", "T1");
        NotificationManager notificationManager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Posted under id 7, so the launch below, which carries notification_id 7, can be seen
        // cancelling it.
        notificationManager.notify(7, new Notification());
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("pn_clicked", true).putExtra("notification_id", 7);

        // setup takes the activity through create, start, postCreate, resume and visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        ReactRootView root = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("cicis", root.getJSModuleName());
        assertTrue(root.getAppProperties().getBoolean("pn_clicked"));
        assertEquals("T1", root.getAppProperties().getString("transaction_id"));
        assertNull(shadowOf(notificationManager).getNotification(7));
        assertFalse(DeviceIdProvider.getDeviceId(activity).isEmpty());

        // Back is handled without finishing the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.onActivityResult(64206, -1, null);
        // The result is passed on and logged under CallbackManager with its request and result
        // codes; -1 is Activity.RESULT_OK.
        assertTrue(logged("CallbackManager", "64206 -1"));

        Intent next = new Intent().putExtra("pn_clicked", true);
        activity.onNewIntent(next);
        // onNewIntent replaces the activity's intent, so later getIntent calls see the new extras.
        assertSame(next, activity.getIntent());
    }

    @Test
    public void noNetworkShowsNoInternetAndExitFinishes() {
        // A null active network is what SessionManager treats as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted, so the looper must run before isFinishing turns true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rootedDeviceLogsAndShowsVerificationFailure() {
        // A "test-keys" tag makes SessionManager report a rooted device before it looks for su
        // files.
        ShadowBuild.setTags("release-keys,test-keys");

        Robolectric.setupActivity(MainActivity.class);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Device Verification Failed", shadowOf(dialog).getTitle().toString());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("test-keys"));
        // The logged bundle stores the reason under the key root_failed_error.
        assertTrue(logged("FirebaseAnalytics", "root_failed: Bundle[{root_failed_error=test-keys"));
    }
}
