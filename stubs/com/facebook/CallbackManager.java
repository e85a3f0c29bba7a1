// Stand-in for the Facebook SDK's CallbackManager (a sign-in service): activity results are logged.
package com.facebook;

import android.content.Intent;
import android.util.Log;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> {
                Log.i("CallbackManager", "activity result " + requestCode + " " + resultCode);
                return false;
            };
        }
    }
}
