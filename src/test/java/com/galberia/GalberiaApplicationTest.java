/*
 * Checks under Robolectric how the application picks its server URL, how the content provider
 * guards the admin URL, and how the signed-in user and last card are cached from preferences. Each
 * test sets up state through one PreferenceStore, whose writes the application then reads.
 */
package com.galberia;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import com.galberia.a.GalberiaApplication;
import com.galberia.b.ServerConfig;
import com.galberia.contentprovider.GalberiaContentProvider;
import com.galberia.services.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GalberiaApplicationTest {
    /**
     * The URL the build flag yields, expected whenever nothing else is set.
     */
    private static final String PRODUCTION = "https://api.example.com/";
    private final GalberiaApplication app = GalberiaApplication.getInstance();
    private final PreferenceStore store = PreferenceStore.getInstance(app);

    @Test
    public void serverUrlComesFromTheBuildFlagAndIsCached() {
        assertEquals(PRODUCTION, ServerConfig.getServerUrl());
        // After the first read, the production URL is also found under SP_CACHE_SERVER.
        assertEquals(PRODUCTION, store.getString("SP_CACHE_SERVER"));

        store.putString("SP_CACHE_SERVER", "https://cached.example.com/");
        // init must be called again for a changed preference to be read.
        ServerConfig.init(app);
        assertEquals("https://cached.example.com/", ServerConfig.getServerUrl());

        store.putString("GALBERIA_ADMIN_URL", "https://admin.example.com/");
        ServerConfig.init(app);
        // An admin URL takes precedence over the cached one.
        assertEquals("https://admin.example.com/", ServerConfig.getServerUrl());
    }

    @Test
    public void staleCachedServerIsDroppedAtStartUnlessAnAdminUrlIsSet() {
        store.putString("SP_CACHE_SERVER", "https://old.example.com/");
        // A restart with no admin URL discards the cached URL and goes back to production.
        app.onCreate();
        assertEquals(PRODUCTION, ServerConfig.getServerUrl());

        store.putString("SP_CACHE_SERVER", "https://old.example.com/");
        store.putString("GALBERIA_ADMIN_URL", "https://admin.example.com/");
        app.onCreate();
        // With an admin URL set, the cached value survives the restart.
        assertEquals("https://old.example.com/", store.getString("SP_CACHE_SERVER"));
    }

    private static String base64(String text) {
        // Base64.DEFAULT ends the output with a newline, and the provider accepts these keys as
        // written.
        return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }

    @Test
    public void adminUrlProviderAnswersAndUpdatesOnlyWithARightKey() {
        // Registers the provider at the authority that the URL below uses, so the resolver reaches
        // it.
        Robolectric.setupContentProvider(GalberiaContentProvider.class, "com.galberia.cicis.provider");
        ContentResolver resolver = app.getContentResolver();
        Uri url = Uri.parse("content://com.galberia.cicis.provider/url");
        store.putString("userData", "{\"firstName\":\"Ann\"}");
        assertNotNull(app.getCurrentUser());

        ContentValues values = new ContentValues();
        values.put("CONTENT_SERVER", base64("https://admin.example.com/"));
        // The key goes in the selection argument; after a successful update the cached user is
        // gone.
        resolver.update(url, values, base64("YOUR_DEBUG_HASH_KEY"), null);
        assertNull(app.getCurrentUser());

        Cursor cursor = resolver.query(url, null, base64("YOUR_PRODUCTION_HASH_KEY"), null, null);
        assertTrue(cursor.moveToFirst());
        // The value comes back in its Base64 form under the CONTENT_SERVER column.
        assertEquals(base64("https://admin.example.com/"), cursor.getString(cursor.getColumnIndex("CONTENT_SERVER")));

        // A key with the wrong text and a key that is not Base64 are both refused in the same way.
        for (String key : new String[]{base64("wrong"), "not base64 %"}) {
            try {
                resolver.query(url, null, key, null, null);
                fail();
            } catch (UnsupportedOperationException e) {
                assertEquals("Not Authorized", e.getMessage());
            }
        }
        try {
            // A right key on another path still throws.
            resolver.update(Uri.parse("content://com.galberia.cicis.provider/other"), values, base64("YOUR_DEBUG_HASH_KEY"), null);
            fail();
        } catch (UnsupportedOperationException e) {
            assertEquals("Not yet implemented", e.getMessage());
        }
    }

    @Test
    public void userAndCardAreCachedUntilClearCache() {
        store.putString("last_card", "{\"oloBaseUrl\":\"https://olo.example.com/\",\"oloProviderKey\":\"P\"}");
        store.putString("userData", "{\"accessToken\":\"A1\",\"firstName\":\"Ann\"}");
        assertEquals("https://olo.example.com/", app.getLastCard().getOloBaseUrl());
        assertEquals("A1", app.getCurrentUser().getAccessToken());

        store.putString("userData", "{\"accessToken\":\"A2\"}");
        // The user read earlier is kept, so the new userData is ignored until clearCache.
        assertEquals("A1", app.getCurrentUser().getAccessToken());

        app.clearCache();
        assertNull(app.getLastCard());
        assertNull(app.getCurrentUser());
        // clearCache also empties the stored userData, not only the cached objects.
        assertEquals("", store.getString("userData"));

        store.putString("last_card", "not json {");
        // Malformed JSON reads as no card rather than throwing.
        assertNull(app.getLastCard());
    }
}
