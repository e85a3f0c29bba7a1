// Stand-in for the animation package of React Native: it registers nothing here.
package com.airbnb.android.react.lottie;

import com.facebook.react.ReactPackage;

public class LottiePackage implements ReactPackage {
}
