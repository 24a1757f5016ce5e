// Stand-in for the Google Mobile Ads SDK's InitializationStatus: passed to the completion listener.
// Not the real library.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
