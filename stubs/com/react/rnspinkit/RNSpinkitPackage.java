// Stand-in for the spinner package of React Native: it registers nothing here.
package com.react.rnspinkit;

import com.facebook.react.ReactPackage;

public class RNSpinkitPackage implements ReactPackage {
}
