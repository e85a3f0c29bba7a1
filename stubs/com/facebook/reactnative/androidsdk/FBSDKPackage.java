// Stand-in for the Facebook SDK's React Native package (a sign-in service): it registers nothing here.
package com.facebook.reactnative.androidsdk;

import com.facebook.CallbackManager;
import com.facebook.react.ReactPackage;

public class FBSDKPackage implements ReactPackage {
    public FBSDKPackage(CallbackManager callbackManager) {
    }
}
