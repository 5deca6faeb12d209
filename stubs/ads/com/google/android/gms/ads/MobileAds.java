// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served here): no network, no real ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** A test sets this to make every load answer no fill. */
    public static boolean noFill = false;
    /** A test sets this to make every show fail. */
    public static boolean failToShow = false;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {});
    }

    /** Answers a load on the main thread: the blank ad, or a no-fill error. */
    public static <T> void answer(final AdLoadCallback<T> callback, final T ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    callback.onAdFailedToLoad(new LoadAdError("No fill."));
                } else {
                    callback.onAdLoaded(ad);
                }
            }
        });
    }
}
