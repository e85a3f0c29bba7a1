/*
 * Callbacks a host screen implements for readiness, offline, verification-failure and
 * error-logging events.
 */
package com.galberia.c;

public interface AppEventListener {
    void onReady();

    void showNoInternet();

    void showVerificationFailure(String message, boolean cancellable);

    void logErrorEvent(String eventName, String errorMessage);
}
