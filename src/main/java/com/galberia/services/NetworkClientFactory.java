/*
 * Gives React Native's network module a new OkHttp client with default settings on every call.
 */
package com.galberia.services;

import com.facebook.react.modules.network.OkHttpClientFactory;

import okhttp3.OkHttpClient;

public class NetworkClientFactory implements OkHttpClientFactory {

    @Override
    public OkHttpClient createNewNetworkModuleClient() {
        return new OkHttpClient();
    }
}
