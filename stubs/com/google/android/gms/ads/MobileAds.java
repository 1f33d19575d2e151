// Stand-in for the Google Mobile Ads SDK (not served by the package registries): starting the SDK
// only records that it was started.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static boolean initialized = false;

    public static void initialize(Context context) {
        initialized = true;
    }
}
