package com.galberia.services;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonHelper {

    /**
     * Returns null for an empty or unreadable value.
     */
    public static <T> T deserialize(String json, Class<T> type) {
        try {
            // Gson returns null for empty input, and malformed JSON throws and is caught below.
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
