package com.google.android.gms.ads;

/** Stand-in for the ad SDK's ad size; g is the standard banner. */
public final class AdSize {
    /**
     * Keeps no dimensions.
     */
    public static final AdSize g = new AdSize();

    private AdSize() {
    }
}
