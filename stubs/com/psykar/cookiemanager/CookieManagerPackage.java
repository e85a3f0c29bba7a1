// Stand-in for the cookie manager package of React Native: it registers nothing here.
package com.psykar.cookiemanager;

import com.facebook.react.ReactPackage;

public class CookieManagerPackage implements ReactPackage {
}
