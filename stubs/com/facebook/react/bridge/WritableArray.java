// Stand-in for React Native's WritableArray: a plain list of what is sent to JavaScript.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableArray {
    private final ArrayList<Object> list = new ArrayList<>();

    public void pushMap(WritableMap map) {
        list.add(map);
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
