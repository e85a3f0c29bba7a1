// Stand-in for React Native's ReactActivity: shows the delegate's root view, started with the
// main component and launch options.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {

    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReactActivityDelegate delegate = createReactActivityDelegate();
        ReactRootView rootView = delegate.createRootView();
        rootView.startReactApplication(getReactInstanceManager(), delegate.mainComponentName, delegate.getLaunchOptions());
        setContentView(rootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactInstanceManager().onHostResume(this);
    }

    /**
     * Back presses go straight to the activity in this stub, unlike React Native, which first
     * hands them to JavaScript through the instance manager.
     */
    @Override
    public void onBackPressed() {
        invokeDefaultOnBackPressed();
    }

    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    protected final ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }
}
