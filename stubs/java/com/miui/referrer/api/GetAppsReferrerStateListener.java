package com.miui.referrer.api;

/**
 * Stand-in (stubs/): the listener type of the Xiaomi install-referrer service, which no registry here serves.
 * The AppsFlyer SDK implements it in a class that it loads at start; the service's client class is absent,
 * so the SDK finds no Xiaomi referrer (as on a phone without it) and never calls these.
 */
public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
