/*
 * Ad callback holding the UtilityControl that owns the interstitial; only the close event is
 * handled, and other ad events keep AdListener's empty defaults.
 */
package shiv.apps.picforwhatsapp.adapter;

import com.google.android.gms.ads.AdListener;

/**
 * Loads the next interstitial as soon as the shown one is closed.
 */
class InterstitialAdListener extends AdListener {
    final UtilityControl utilityControl;

    InterstitialAdListener(UtilityControl utilityControl) {
        this.utilityControl = utilityControl;
    }

    @Override
    public void onAdClosed() {
        utilityControl.loadInterstitialAd();
    }
}
