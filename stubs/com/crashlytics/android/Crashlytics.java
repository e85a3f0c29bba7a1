// Stand-in for Crashlytics, the crash reporting service.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
