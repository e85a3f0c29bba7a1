// Stand-in for the file fetch package of React Native: it registers nothing here.
package com.RNFetchBlob;

import com.facebook.react.ReactPackage;

public class RNFetchBlobPackage implements ReactPackage {
}
