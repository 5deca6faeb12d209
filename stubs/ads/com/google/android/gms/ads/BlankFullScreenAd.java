// Stand-in for the ads SDK's full-screen ads (play-services-ads is not served here): a blank ad
// whose show() reports showed, then the reward if there is one, then dismissed; or, while a test
// sets MobileAds.failToShow, that it failed to show.
package com.google.android.gms.ads;

public class BlankFullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(Runnable reward) {
        if (MobileAds.failToShow) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError("The ad failed to show."));
            }
            return;
        }
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        if (reward != null) {
            reward.run();
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
