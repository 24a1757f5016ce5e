// Stand-in for the Google Mobile Ads SDK's AdListener: banner callbacks that do nothing unless
// overridden. Not the real library.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
