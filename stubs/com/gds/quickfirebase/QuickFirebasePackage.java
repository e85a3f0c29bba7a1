// Stand-in for the Firebase package of React Native: it registers nothing here.
package com.gds.quickfirebase;

import com.facebook.react.ReactPackage;

public class QuickFirebasePackage implements ReactPackage {
}
