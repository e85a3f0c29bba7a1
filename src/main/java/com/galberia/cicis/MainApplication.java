package com.galberia.cicis;

import android.text.TextUtils;

import com.RNFetchBlob.e;
import com.airbnb.android.react.maps.o;
import com.facebook.f;
import com.facebook.react.e.b_2;
import com.facebook.react.j;
import com.facebook.react.m;
import com.facebook.react.n;
import com.facebook.soloader.SoLoader;
import com.google.gson.g;
import com.galberia.a.GalberiaApplication;
import com.galberia.cicis.react.CicisReactPackage;
import com.galberia.services.NetworkClientFactory;
import com.reactnative.ivpusic.imagepicker.c;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends GalberiaApplication implements j {

    /**
     * A single static instance, shared between the activity's onActivityResult and the Facebook
     * SDK package.
     */
    private static f callbackManager = f.a_2.a();

    private final m reactNativeHost = new m(this) {
        @Override
        public boolean k() {
            // Returning false turns off developer support for this host.
            return false;
        }

        @Override
        protected List<n> l() {
            // Every native package the JavaScript bundle uses must be listed here; a missing one
            // fails at runtime when looked up.
            return Arrays.asList(
                    new b_2(), new org.reactnative.camera.b_2(), new com.react.rnspinkit.a_2(), new com.reactNativeQuickActions.a_2(),
                    new com.brentvatne.a.b_2(), new com.gds.quickfirebase.a_2(), new CicisReactPackage(), new com.BV.LinearGradient.a_2(), new com.oblador.vectoricons.a_2(),
                    new e(), new com.cardio.a_2(), new com.airbnb.android.react.lottie.b_2(), new c(), new com.beefe.picker.a_2(),
                    new o(), new com.facebook.reactnative.androidsdk.a_2(callbackManager), new com.psykar.cookiemanager.a_2(),
                    new com.swmansion.gesturehandler.react.e()
            );
        }

        @Override
        protected String h() {
            // The JavaScript entry module name.
            return "index";
        }
    };

    public static g getPnData() {
        String json = GalberiaApplication.getInstance().getStorage().getString("pn_data");
        // An empty or missing value gives an empty object instead of a parse error.
        if (!TextUtils.isEmpty(json)) {
            return new com.google.gson.n().a(json).m();
        }
        return new g();
    }

    protected static f getCallbackManager() {
        return callbackManager;
    }

    @Override
    public m a() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        // The super call sets the instance and resolves the server URL before the React context
        // starts loading.
        super.onCreate();

        // Starts building the React context at app start; the activity then attaches to it.
        a().a().createReactContextInBackground();

        io.fabric.sdk.android.c.a(this, new com.crashlytics.android.a_2());
        // register the app's network client setup with React Native networking
        com.facebook.react.modules.network.g.a(new NetworkClientFactory());

        // The false argument turns off native exopackage loading.
        SoLoader.init(this, false);

        setClientId("YOUR_CLIENT_ID");
        setClientSecret("YOUR_CLIENT_SECRET");
        setEnabled(true);

    }

}
