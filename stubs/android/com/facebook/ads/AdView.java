// Stand-in for the Facebook Audience Network SDK's banner AdView: an empty view whose every load
// answers "no fill" through onError, posted to the main looper. Not the real library.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        // Always reports No fill (1001) in this stub; the SDK requests a real ad and may call
        // onAdLoaded.
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener current = listener;
            if (current != null) {
                current.onError(this, new AdError(1001, "No fill"));
            }
        });
    }

    /** Drops the listener, so no callback arrives after this. */
    public void destroy() {
        listener = null;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
