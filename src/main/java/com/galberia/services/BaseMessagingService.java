/*
 * Passes Firebase push events to the app. Each message's "title", "subtitle" and "payload" data
 * values go to the subclass's showNotification. Each new token is saved under "gcm_token" and then
 * handed to PushTokenRegistrar.
 */
package com.galberia.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Shows a notification for each push message, and stores and registers each new push token.
 */
public abstract class BaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // A key the message lacks reaches showNotification as null.
        showNotification(data.get("title"), data.get("subtitle"), data.get("payload"));
    }

    @Override
    public void onNewToken(String token) {
        PreferenceStore.getInstance(this).putString("gcm_token", token);
        PushTokenRegistrar.register(token);
    }

    protected abstract void showNotification(String title, String subTitle, String message);
}
