package com.google.android.gms.ads;

/** Stand-in for the ad SDK's ad request; nothing serves it, so it keeps nothing. */
public final class AdRequest {
    /**
     * Public in the SDK; hidden here.
     */
    static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
