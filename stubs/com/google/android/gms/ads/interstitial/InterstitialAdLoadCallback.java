// Stand-in for the Google Mobile Ads SDK (not served by the package registries): told when an
// interstitial ad has loaded.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
    /**
     * Unlike the SDK, offers no failure callback.
     */
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
