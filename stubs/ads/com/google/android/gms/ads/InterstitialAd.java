// Stand-in for Google Mobile Ads' InterstitialAd (the ads SDK is not served here): no ad is ever
// loaded, so nothing shows.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
