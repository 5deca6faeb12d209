// Stand-in for the ads SDK's RewardItem (play-services-ads is not served here).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
