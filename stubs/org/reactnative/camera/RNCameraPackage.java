// Stand-in for the camera package of React Native: it registers nothing here.
package org.reactnative.camera;

import com.facebook.react.ReactPackage;

public class RNCameraPackage implements ReactPackage {
}
