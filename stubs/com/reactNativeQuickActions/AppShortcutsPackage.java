// Stand-in for the app shortcuts package of React Native: it registers nothing here.
package com.reactNativeQuickActions;

import com.facebook.react.ReactPackage;

public class AppShortcutsPackage implements ReactPackage {
}
