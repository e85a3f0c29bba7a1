// Stand-in for the picker view package of React Native: it registers nothing here.
package com.beefe.picker;

import com.facebook.react.ReactPackage;

public class PickerViewPackage implements ReactPackage {
}
