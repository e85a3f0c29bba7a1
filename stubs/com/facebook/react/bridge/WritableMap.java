// Stand-in for React Native's WritableMap: a plain map of what is sent to JavaScript.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;

public class WritableMap {
    private final HashMap<String, Object> map = new HashMap<>();

    public void putString(String key, String value) {
        map.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        map.put(key, value);
    }

    public void putArray(String key, WritableArray value) {
        map.put(key, value);
    }

    public String getString(String key) {
        return (String) map.get(key);
    }

    public ReadableMapKeySetIterator keySetIterator() {
        Iterator<String> keys = map.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    /**
     * Hands out the backing map itself, so edits to it change this map; React Native returns a
     * separate copy.
     */
    public HashMap<String, Object> toHashMap() {
        return map;
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
