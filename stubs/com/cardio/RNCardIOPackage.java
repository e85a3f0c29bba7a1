// Stand-in for the card scanner package of React Native: it registers nothing here.
package com.cardio;

import com.facebook.react.ReactPackage;

public class RNCardIOPackage implements ReactPackage {
}
