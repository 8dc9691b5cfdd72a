/* Stand-in for the Google Mobile Ads SDK (not served here), not the real library: ad events. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
