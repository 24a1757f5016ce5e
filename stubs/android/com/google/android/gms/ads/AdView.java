// Stand-in for the Google Mobile Ads SDK's banner AdView: an empty view whose every load answers
// "no fill" (error code 3) through onAdFailedToLoad, posted to the main looper.
// Not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // Always fails with code 3 (no fill) in this stub; the SDK requests an ad over the
        // network.
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener current = listener;
            if (current != null) {
                current.onAdFailedToLoad(3);
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
