// Stand-in for the gesture handler package of React Native: it registers nothing here.
package com.swmansion.gesturehandler.react;

import com.facebook.react.ReactPackage;

public class RNGestureHandlerPackage implements ReactPackage {
}
