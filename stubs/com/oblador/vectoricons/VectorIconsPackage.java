// Stand-in for the vector icons package of React Native: it registers nothing here.
package com.oblador.vectoricons;

import com.facebook.react.ReactPackage;

public class VectorIconsPackage implements ReactPackage {
}
