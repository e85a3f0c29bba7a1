// Stand-in for the video player package of React Native: it registers nothing here.
package com.brentvatne.react;

import com.facebook.react.ReactPackage;

public class ReactVideoPackage implements ReactPackage {
}
