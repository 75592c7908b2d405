package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** Stand-in for the ad SDK's native ad: the assets the app reads. No instance is ever served. */
public abstract class UnifiedNativeAd {
    /** Headline. */
    public abstract String a();

    /** Call to action. */
    public abstract String e();

    /** Icon, or null. */
    public abstract Image d();

    /** Price, or null. */
    public abstract String i();

    /** Star rating, or null. */
    public abstract Double g();

    /** Advertiser, or null. */
    public abstract String f();

    public abstract static class Image {
        public abstract Drawable a();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
