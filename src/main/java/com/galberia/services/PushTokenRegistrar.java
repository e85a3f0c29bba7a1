/*
 * Posts a JSON body holding the token, the device id and "android" to the server's push/register
 * path without blocking the caller; a failure is only logged.
 */
package com.galberia.services;

import android.text.TextUtils;
import android.util.Log;

import com.galberia.a.GalberiaApplication;
import com.galberia.b.ServerConfig;
import com.galberia.models.User;
import com.galberia.utils.DeviceIdProvider;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the push token to the server, with the signed-in user's access token when there is one.
 */
public class PushTokenRegistrar {
    private static final OkHttpClient client = new OkHttpClient();

    public static void register(String token) {
        // Null or empty tokens send nothing.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        GalberiaApplication app = GalberiaApplication.getInstance();
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        // This is "" if DeviceIdProvider.initDeviceId has not yet run.
        body.addProperty("deviceId", DeviceIdProvider.getDeviceId(app));
        body.addProperty("platform", "android");
        // The path is appended with no separator, so the server URL must end in "/", as the ones
        // in the tests do.
        Request.Builder request = new Request.Builder()
                .url(ServerConfig.getServerUrl() + "push/register")
                .post(RequestBody.create(body.toString(), MediaType.get("application/json; charset=utf-8")));
        User user = app.getCurrentUser();
        // With no user, or with an empty access token, the request goes out with no Authorization
        // header.
        if (user != null && !TextUtils.isEmpty(user.getAccessToken())) {
            request.header("Authorization", "Bearer " + user.getAccessToken());
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("PushTokenRegistrar", "push token not registered", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The status and body are not read; closing the response frees its connection for
                // the shared client.
                response.close();
            }
        });
    }
}
