// Stand-in for the Facebook Audience Network SDK's InterstitialAd: every load answers "no fill"
// through onError, posted to the main looper; it never loads and show() does nothing.
// Not the real library.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener current = listener;
            if (current != null) {
                current.onError(this, new AdError(1001, "No fill"));
            }
        });
    }

    /** Drops the listener, so no callback arrives after this. */
    public void destroy() {
        listener = null;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /**
     * Does nothing in this stub, unlike the SDK, which shows a loaded interstitial full screen.
     */
    public void show() {
    }
}
