/*
 * Launches the real activity, lets the main looper run, and only prints what it finds: the React
 * root view's module name and launch properties, the dialog on show if any, and log lines from
 * three tags. It asserts nothing.
 */
package com.galberia.cicis;

import android.app.AlertDialog;
import android.widget.TextView;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would (MainApplication from the manifest, then MainActivity) and
 * prints what its screen holds: mvn -q test -Dtest=AppLaunch
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void launch() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs queued main-thread work, so the startup checks and their dialogs have happened
        // before the screen is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first child of the content view is cast to ReactRootView; any other view there makes
        // the run fail.
        ReactRootView root = (ReactRootView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("Component: " + root.getJSModuleName() + " " + root.getAppProperties());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " - " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // String.matches needs the whole tag to equal one of the three names.
            if (item.tag.matches("ReactNativeJS|FirebaseAnalytics|CallbackManager")) {
                System.out.println("Log " + item.tag + ": " + item.msg);
            }
        }
    }
}
