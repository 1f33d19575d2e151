// Stand-in for the Google Mobile Ads SDK (not served by the package registries): every load hands
// the callback an ad for the given unit; showing it shows nothing on screen.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        // Succeeds at once, unlike the SDK's asynchronous, fallible load.
        loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
    }

    public void show(Activity activity) {
        Log.v("InterstitialAd", "show: " + adUnitId);
    }
}
