/*
 * Callbacks reporting native ad load results, with the ad type code and whether the placement was
 * the top banner.
 */
package com.garsatix.relaxsound.PhoenixAdModel;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public interface nativeAdListener {
    void onNativeAdFailedToLoad(int adsType, boolean isTopMostBanner);

    void onNativeAdLoaded(UnifiedNativeAd nativeAd, int adsType, boolean isTopMostBanner);
}
