/*
 * Callback for when an interstitial shown through AdModel is closed.
 */
package com.garsatix.relaxsound.PhoenixAdModel;

public interface InterstrialAdListener {
    void onInterstrialAdClosed();
}
