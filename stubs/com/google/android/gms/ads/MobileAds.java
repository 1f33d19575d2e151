// Stand-in for the Google Mobile Ads SDK (not served by the package registries): there is nothing
// to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Starts nothing, unlike the SDK.
     */
    public static void initialize(Context context) {
    }
}
