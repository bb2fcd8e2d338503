// Stand-in for Google's ads SDK (see InterstitialAd).
package com.google.android.gms.ads;

/**
 * Only onAdClosed here, unlike the SDK's AdListener, which also reports loads and failures.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
