// Stand-in for the Google Mobile Ads SDK's RewardItem: passed to onRewarded.
// Not the real library.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
