/*
 * A static counter, shared by every caller for the life of the process, counts user actions; on
 * each third one a fresh interstitial is built, loaded and shown if it is ready.
 */
package com.dornevia.playjoy.Utilities;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Decides when an interstitial ad shows: on every INTERSTITIAL_EVERY-th user action.
 */
public class Utils {

    public static final int INTERSTITIAL_EVERY = 3;
    private static int actions;

    public static void showInterstitialIfNeed(Context context) {
        actions++;
        // With 3: actions 1 and 2 show nothing, action 3 gives 3 % 3 == 0 and tries an ad, then 6,
        // 9 and so on.
        if (actions % INTERSTITIAL_EVERY == 0) {
            showInterstitialAds(context);
        }
    }

    public static void showInterstitialAds(Context context) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
