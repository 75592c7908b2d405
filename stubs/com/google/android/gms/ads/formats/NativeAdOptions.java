package com.google.android.gms.ads.formats;

/** Stand-in for the ad SDK's native ad options; nothing serves an ad, so it keeps nothing. */
public final class NativeAdOptions {
    public static final class Builder {
        public Builder b(int value) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
