// Stand-in for Google Mobile Ads' AdListener (the ad service is not rebuilt): the callbacks of one
// ad request. The stand-in only ever calls onAdFailedToLoad, with "no fill".
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
