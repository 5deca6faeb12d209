// Stand-in for the ads SDK's interstitial ad (play-services-ads is not served here): a blank ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BlankFullScreenAd;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd extends BlankFullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        MobileAds.answer(callback, new InterstitialAd());
    }

    public void show(Activity activity) {
        present(null);
    }
}
