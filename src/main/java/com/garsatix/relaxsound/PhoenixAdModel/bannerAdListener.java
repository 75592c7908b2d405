/*
 * Callbacks reporting whether a banner loaded, with its view, and whether it was the top banner.
 */
package com.garsatix.relaxsound.PhoenixAdModel;

import com.google.android.gms.ads.AdView;

public interface bannerAdListener {
    void onBannerAdFailedToLoad(boolean isTopMostBanner);

    void onBannerAdLoaded(boolean isTopMostBanner, AdView mAdView);
}
