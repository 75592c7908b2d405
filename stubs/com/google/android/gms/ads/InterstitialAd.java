package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad SDK's interstitial: never loads, so there is never anything to show. */
public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener l) {
        listener = l;
    }

    /**
     * Skips the SDK's ad unit ID check.
     */
    public void loadAd(AdRequest request) {
        AdListener.postNoFill(() -> listener);
    }

    /** Never: no ad is loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; with none loaded, nothing happens. */
    public void show() {
    }
}
