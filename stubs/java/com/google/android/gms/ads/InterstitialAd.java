// Stand-in for Google's ads SDK, which no served version offers with InterstitialAd. No ad is
// fetched or drawn: it keeps only the loaded state that the app relies on.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The stand-in's ad is ready at once once an ad unit is set.
     */
    public void loadAd(AdRequest adRequest) {
        // Without an ad unit id this stays unloaded, where the SDK throws IllegalStateException.
        loaded = adUnitId != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows nothing: the ad counts as shown and closes on the next turn of the main looper.
     */
    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
