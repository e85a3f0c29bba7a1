// Stand-in for the gradient view package of React Native: it registers nothing here.
package com.BV.LinearGradient;

import com.facebook.react.ReactPackage;

public class LinearGradientPackage implements ReactPackage {
}
