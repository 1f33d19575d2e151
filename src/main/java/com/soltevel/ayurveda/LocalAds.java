package com.soltevel.ayurveda;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/** Interstitial ads for free users, shown at most once per AD_GAP_SECONDS unless forced. */
public class LocalAds {
    /**
     * Seconds that must pass between two ads shown without force.
     */
    public static long AD_GAP_SECONDS = 120;

    /**
     * Null until a load succeeds and again once shown, so showAd then does nothing.
     */
    static InterstitialAd mInterstitialAd = null;
    // Counted from the app's start, so the first page turns show no ad.
    static long adShownTime = System.currentTimeMillis() / 1000;

    public static void initAd(Activity act) {
        MobileAds.initialize(act);
    }

    public static void loadAd(Activity act) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(act, act.getString(R.string.interstitialAd), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }
                });
    }

    public static void showAd(Activity act, boolean force) {
        long now = System.currentTimeMillis() / 1000;
        if (Options.mIsPremium || mInterstitialAd == null) {
            return;
        }
        // force skips only this gap; premium users and a missing ad return above.
        if (!force && (now - adShownTime) < AD_GAP_SECONDS) {
            return;
        }
        mInterstitialAd.show(act);
        // An interstitial shows once, so it is dropped and a new one is loaded for the next turn.
        mInterstitialAd = null;
        adShownTime = now;
        loadAd(act);
    }
}
