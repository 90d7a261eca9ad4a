package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: the listener's callbacks do
 * nothing.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
