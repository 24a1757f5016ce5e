// Stand-in for the Google Mobile Ads SDK's AdSize: the two banner sizes the app uses.
// Not the real library.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();

    private AdSize() {
    }
}
