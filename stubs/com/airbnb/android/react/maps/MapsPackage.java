// Stand-in for the maps package of React Native: it registers nothing here.
package com.airbnb.android.react.maps;

import com.facebook.react.ReactPackage;

public class MapsPackage implements ReactPackage {
}
