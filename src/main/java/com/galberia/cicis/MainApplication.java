/*
 * React Native application class built on GalberiaApplication. It declares the native packages and
 * the JS entry module, starts creating the React context in the background, and sets up crash
 * reporting and the OkHttp client factory used by React Native networking. It also sets client
 * credentials and the enabled flag on the base class. One static Facebook callback manager is
 * shared by the Facebook SDK package and MainActivity's activity results, and getPnData reads
 * stored push data as a JSON array.
 */
package com.galberia.cicis;

import android.text.TextUtils;

import com.RNFetchBlob.RNFetchBlobPackage;
import com.airbnb.android.react.maps.MapsPackage;
import com.facebook.CallbackManager;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.soloader.SoLoader;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.galberia.a.GalberiaApplication;
import com.galberia.cicis.react.AppReactPackage;
import com.galberia.services.NetworkClientFactory;
import com.reactnative.ivpusic.imagepicker.PickerPackage;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends GalberiaApplication implements ReactApplication {

    /**
     * Created once when the class loads; MainActivity forwards activity results here, and
     * FBSDKPackage receives the same object.
     */
    private static CallbackManager callbackManager = CallbackManager.Factory.create();

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, React Native loads the bundled JavaScript instead of a
            // development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Every native module package exposed to JavaScript; the Facebook package takes the
            // shared callback manager so login results reach it.
            return Arrays.asList(
                    new MainReactPackage(), new org.reactnative.camera.RNCameraPackage(), new com.react.rnspinkit.RNSpinkitPackage(), new com.reactNativeQuickActions.AppShortcutsPackage(),
                    new com.brentvatne.react.ReactVideoPackage(), new com.gds.quickfirebase.QuickFirebasePackage(), new AppReactPackage(), new com.BV.LinearGradient.LinearGradientPackage(), new com.oblador.vectoricons.VectorIconsPackage(),
                    new RNFetchBlobPackage(), new com.cardio.RNCardIOPackage(), new com.airbnb.android.react.lottie.LottiePackage(), new PickerPackage(), new com.beefe.picker.PickerViewPackage(),
                    new MapsPackage(), new com.facebook.reactnative.androidsdk.FBSDKPackage(callbackManager), new com.psykar.cookiemanager.CookieManagerPackage(),
                    new com.swmansion.gesturehandler.react.RNGestureHandlerPackage()
            );
        }

        @Override
        protected String getJSMainModuleName() {
            // The JavaScript entry module the bundle is built from.
            return "index";
        }
    };

    public static JsonArray getPnData() {
        // When the stored string is empty or missing, an empty array is returned; Gson's
        // getAsJsonArray throws if the stored JSON is not an array.
        String json = GalberiaApplication.getInstance().getStorage().getString("pn_data");
        if (!TextUtils.isEmpty(json)) {
            return JsonParser.parseString(json).getAsJsonArray();
        }
        return new JsonArray();
    }

    protected static CallbackManager getCallbackManager() {
        return callbackManager;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        // Runs GalberiaApplication.onCreate first, which publishes the instance and resolves the
        // server URL before React startup begins.
        super.onCreate();

        // Starts building the React context in the background so it is ready sooner when the
        // activity attaches.
        getReactNativeHost().getReactInstanceManager().createReactContextInBackground();

        Fabric.with(this, new com.crashlytics.android.Crashlytics());
        // register the app's network client setup with React Native networking
        OkHttpClientProvider.setOkHttpClientFactory(new NetworkClientFactory());

        SoLoader.init(this, false);

        // Stored on the base class and read back through getClientId and getClientSecret.
        setClientId("YOUR_CLIENT_ID");
        setClientSecret("YOUR_CLIENT_SECRET");
        setEnabled(true);

    }

}
