// Stand-in for the Google Mobile Ads SDK's RewardedVideoAd: every load answers "no fill" (error
// code 3) through onRewardedVideoAdFailedToLoad, posted to the main looper; show() does nothing.
// Not the real library.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardedVideoAdListener current = listener;
            if (current != null) {
                current.onRewardedVideoAdFailedToLoad(3);
            }
        });
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Plays nothing in this stub, unlike the SDK, which shows the loaded video ad.
     */
    public void show() {
    }
}
