package com.galberia.utils;

import android.util.Base64;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.galberia.a.GalberiaApplication;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Gives JavaScript the client settings, and signs requests so the client secret stays native.
 */
public class ApiClient {

    public static WritableMap getClientConfig() {
        WritableMap config = Arguments.createMap();
        config.putString("clientId", GalberiaApplication.getInstance().getClientId());
        config.putBoolean("enabled", GalberiaApplication.getInstance().isEnabled());
        return config;
    }

    /**
     * Base64 of the HMAC-SHA256 of path + body (a null body counts as ""), keyed with the client
     * secret.
     */
    public static String signRequest(String path, String body) throws GeneralSecurityException {
        // A new Mac is made on every call because Mac instances are not thread-safe.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(GalberiaApplication.getInstance().getClientSecret().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // Path and body are joined with no separator, so the server must join them the same way.
        byte[] signature = mac.doFinal((path + (body == null ? "" : body)).getBytes(StandardCharsets.UTF_8));
        // A 32-byte HMAC gives 44 Base64 characters, and NO_WRAP keeps them on one line with no
        // trailing newline.
        return Base64.encodeToString(signature, Base64.NO_WRAP);
    }
}
