package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the ad SDK's banner view: an empty frame; a load never fills (no-fill failure). */
public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener l) {
        listener = l;
    }

    /**
     * Skips the SDK's size and unit ID check.
     */
    public void loadAd(AdRequest request) {
        AdListener.postNoFill(() -> listener);
    }
}
