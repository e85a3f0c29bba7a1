// Stand-in for React Native's ReactInstanceManager: no JavaScript engine runs here; the React
// context is built on a later turn of the main looper with every package's native modules.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {
    private final Context context;
    private final List<ReactPackage> packages;
    private ReactContext currentReactContext;
    private Activity currentActivity;

    ReactInstanceManager(Context context, List<ReactPackage> packages) {
        this.context = context;
        this.packages = packages;
    }

    /**
     * Each call here posts and builds a fresh context, unlike React Native, which accepts only the
     * first call.
     */
    public void createReactContextInBackground() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ReactApplicationContext reactContext = new ReactApplicationContext(context);
            for (ReactPackage reactPackage : packages) {
                reactContext.addNativeModules(reactPackage.createNativeModules(reactContext));
            }
            reactContext.onHostResume(currentActivity);
            currentReactContext = reactContext;
        });
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }
}
