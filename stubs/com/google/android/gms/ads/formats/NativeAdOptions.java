package com.google.android.gms.ads.formats;

/** Stand-in for the ad SDK's native ad options: keeps the one int option the app sets. */
public final class NativeAdOptions {
    final int option;

    private NativeAdOptions(int option) {
        this.option = option;
    }

    public static final class Builder {
        private int option;

        public Builder b(int value) {
            option = value;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(option);
        }
    }
}
