package com.galberia.models;

/**
 * The last card used, as JavaScript stores it under "last_card"; read with Gson.
 */
public class Card {
    private String oloBaseUrl;
    /**
     * The snake-case name must match the JSON key "olo_api_key_android", because Gson matches by
     * field name.
     */
    private String olo_api_key_android;
    private String oloProviderKey;

    public String getOloBaseUrl() {
        return oloBaseUrl;
    }

    public String getOlo_api_key_android() {
        return olo_api_key_android;
    }

    public String getOloProviderKey() {
        return oloProviderKey;
    }
}
