/*
 * Application base class that keeps one static reference to itself, a lazily created preference
 * store, and the last card and current user read from that store as JSON on first use. At startup
 * it publishes the instance, then drops a cached server URL that differs from the production API
 * string when no admin URL is set. Only after that does it hand off to ServerConfig, so a dropped
 * cache makes ServerConfig pick and save a fresh default URL.
 */
package com.galberia.a;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.galberia.R;
import com.galberia.b.ServerConfig;
import com.galberia.models.Card;
import com.galberia.models.User;
import com.galberia.services.JsonHelper;
import com.galberia.services.PreferenceStore;

public class GalberiaApplication extends MultiDexApplication {

    /**
     * Set only in onCreate, so getInstance returns null if called before the application has been
     * created.
     */
    private static GalberiaApplication instance;
    private String clientId = null;
    private String clientSecret = null;
    private boolean enabled = true;
    private PreferenceStore storage;
    private Card lastCard;
    private User user;

    public static GalberiaApplication getInstance() {
        return GalberiaApplication.instance;
    }
    public static void setInstance(GalberiaApplication instance) {
        GalberiaApplication.instance = instance;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected void attachBaseContext(Context base) {
                super.attachBaseContext(base);
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    /**
     * Created on first call and reused by getLastCard and getCurrentUser, which both read through
     * it.
     */
    public PreferenceStore getStorage() {
        if (this.storage == null){
            this.storage = PreferenceStore.getInstance(this);
        }
        return this.storage;
    }

    public Card getLastCard(){
        if (this.lastCard == null){
            // Deserialized once and then served from memory until clearCache; if deserialization
            // yields null, storage is read again on the next call.
            this.lastCard = JsonHelper.deserialize(getStorage().getString("last_card"), Card.class);
        }
        return this.lastCard;
    }

    public User getCurrentUser(){
        if (this.user == null){
            this.user = JsonHelper.deserialize(getStorage().getString("userData"), User.class);
        }
        return this.user;
    }
    public String getClientId() {
        return this.clientId;
    }

    public String getClientSecret() {
        return this.clientSecret;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Clears both the memory copies and the stored keys, so the next getter call finds nothing
     * under "last_card" or "userData".
     */
    public void clearCache() {
        this.lastCard = null;
        this.user = null;
        PreferenceStore.getInstance(this).remove("last_card");
        PreferenceStore.getInstance(this).remove("userData");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published first so that anything reached from onCreate, including code that calls
        // getInstance, sees this object.
        setInstance(this);

        // Drop a cached server URL that no longer matches the production API
        if (TextUtils.isEmpty(PreferenceStore.getInstance(this).getString("GALBERIA_ADMIN_URL")) && !TextUtils.isEmpty(PreferenceStore.getInstance(this).getString("SP_CACHE_SERVER")) && !PreferenceStore.getInstance(this).getString("SP_CACHE_SERVER").equalsIgnoreCase(getString(R.string.BASE_PRODUCTION_API))) {
            // Example: no admin URL, and the cached server holds the development URL; both keys
            // are removed, so ServerConfig.init sees no saved flag and writes the build-selected
            // default.
            getStorage().remove("SP_CACHE_IS_SERVER_SAVED");
            getStorage().remove("SP_CACHE_SERVER");
        }

        ServerConfig.init(this);
    }
}
