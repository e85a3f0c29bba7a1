/*
 * Supplies React Native with the app's native modules: each call builds three new bridge objects
 * around the given context so JavaScript can reach them by name, and no custom views are
 * registered.
 */
package com.galberia.cicis.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // JavaScript finds each module by its getName value, so the three names must stay
        // distinct.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ReactNativeBridge(reactContext));
        modules.add(new GalberiaNativeBridge(reactContext));
        modules.add(new OloRNBridge(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

}
