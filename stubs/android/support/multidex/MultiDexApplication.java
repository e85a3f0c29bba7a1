// Stand-in for the support library's MultiDexApplication: the framework loads every dex itself.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
