// Stand-in for the Google Mobile Ads SDK (not served by the package registries): an ad request
// that carries nothing, built the way StudyPage and LocalAds build one.
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * Lacks the SDK builder's setters, such as addKeyword.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
