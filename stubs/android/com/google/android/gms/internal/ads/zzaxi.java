// Stand-in for the Google Mobile Ads SDK's internal logger zzaxi: zzc logs an error.
// Not the real library.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzaxi {
    private zzaxi() {
    }

    public static void zzc(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
