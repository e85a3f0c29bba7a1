// Stand-in for React Native's OkHttpClientProvider: keeps the factory its networking makes clients with.
package com.facebook.react.modules.network;

public class OkHttpClientProvider {
    private static OkHttpClientFactory factory;

    public static void setOkHttpClientFactory(OkHttpClientFactory factory) {
        OkHttpClientProvider.factory = factory;
    }
}
