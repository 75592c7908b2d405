package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Stand-in for the ad SDK's native ad loader: a load never fills (no-fill failure). */
public class AdLoader {
    private final Builder config;

    private AdLoader(Builder config) {
        this.config = config;
    }

    public void loadAd(AdRequest request) {
        AdListener.postNoFill(() -> config.adListener);
    }

    public static class Builder {
        private AdListener adListener;

        /**
         * Context and ad unit ID are ignored; the SDK's builder needs them to request ads.
         */
        public Builder(Context context, String adUnitId) {
        }

        /** No ad is ever served, so this listener is never told. */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener l) {
            return this;
        }

        public Builder withAdListener(AdListener l) {
            adListener = l;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions o) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
