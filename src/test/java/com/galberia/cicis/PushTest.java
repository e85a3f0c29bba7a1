/*
 * Feeds push messages and tokens straight to the messaging service. It checks the notification the
 * service posts, where the message data ends up, and what the token registration sends. The tests
 * differ in whether the React context exists when a message arrives: before it exists, the data is
 * kept in storage for JavaScript to fetch; once it exists, the data is sent as an event.
 */
package com.galberia.cicis;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.galberia.a.GalberiaApplication;
import com.galberia.b.ServerConfig;
import com.galberia.cicis.react.GalberiaNativeBridge;
import com.galberia.cicis.react.ReactNativeBridge;
import com.galberia.cicis.services.CustomGalberiaFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * buildService().get() gives the instance without running its onCreate.
     */
    private final CustomGalberiaFirebaseMessagingService service = Robolectric.buildService(CustomGalberiaFirebaseMessagingService.class).get();
    private final GalberiaApplication app = GalberiaApplication.getInstance();

    private Intent receive(String transactionId) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Deal");
        data.put("payload", "2 for 1");
        if (transactionId != null) {
            // The transaction id travels under the key "t".
            data.put("t", transactionId);
        }
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Clearing first makes the notification at index 0 this message's own.
        notifications.cancelAll();
        service.onMessageReceived(new RemoteMessage(data));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Deal", notification.extras.getString(Notification.EXTRA_TITLE));
        // The intent that the notification opens when tapped.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void messageWithoutReactContextIsSavedUntilJavaScriptAsks() {
        Intent tapped = receive("T9");
        // The default here is true, so false means the intent itself set pn_clicked to false.
        assertFalse(tapped.getBooleanExtra("pn_clicked", true));
        assertEquals("T9", app.getStorage().getString("transaction_id"));

        Promise promise = new Promise() {
            public void resolve(Object value) {
                assertTrue(value.toString().contains("payload=2 for 1"));
                assertTrue(value.toString().contains("t=T9"));
            }

            public void reject(Throwable throwable) {
                fail();
            }
        };
        // This reactContext call creates the context only after the message, so the saved data is
        // still pending.
        MainActivityTest.reactContext().getNativeModule(ReactNativeBridge.class).getPendingPNData(promise);
        // Answering the request empties pn_data, so the data is handed over only once.
        assertEquals("", app.getStorage().getString("pn_data"));
    }

    @Test
    public void messageWithReactContextIsSentToJavaScript() {
        MainActivityTest.reactContext();
        receive("T1");
        Intent tapped = receive(null);
        assertTrue(tapped.getBooleanExtra("pn_clicked", false));
        // Nothing stays stored, even after the "T1" message that carried a transaction id.
        assertEquals("", app.getStorage().getString("transaction_id"));
        assertEquals("", app.getStorage().getString("pn_data"));
        assertTrue(MainActivityTest.logged("ReactNativeJS", "event onPNReceived: {"));
    }

    @Test
    public void newTokenIsStoredAndRegisteredAgainWhenUserDataIsSaved() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Port 0 lets the system choose a free loopback port.
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            app.getStorage().putString("GALBERIA_ADMIN_URL", server.url("/").toString());
            // init makes the new admin URL the server that the registrar posts to.
            ServerConfig.init(app);

            // An empty token is dropped before any request; the count of 2 at the end confirms it.
            service.onNewToken("");
            service.onNewToken("tok-1");
            assertEquals("tok-1", app.getStorage().getString("gcm_token"));
            // Registration is enqueued on a background thread, so the test waits up to five
            // seconds for it.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/push/register", request.getPath());
            assertTrue(request.getBody().readUtf8().startsWith("{\"token\":\"tok-1\",\"deviceId\":"));
            assertNull(request.getHeader("Authorization"));

            // Saving userData through the bridge registers the stored token again, now with the
            // user's access token.
            MainActivityTest.reactContext().getNativeModule(GalberiaNativeBridge.class).saveString("{\"accessToken\":\"A1\"}", "userData");
            request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("Bearer A1", request.getHeader("Authorization"));
            assertEquals(2, server.getRequestCount());
        }
    }
}
