package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the ad SDK's ad listener: empty callbacks for subclasses to override. */
public abstract class AdListener {
    public void onAdClosed() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdLeftApplication() {}
    public void onAdLoaded() {}
    public void onAdOpened() {}
    public void onAdClicked() {}

    /** Where the current listener is read from when a result is delivered. */
    interface Source {
        AdListener get();
    }

    /** Answers a request as a server with no fill: on the main looper, the listener current then gets the failure. */
    static void postNoFill(Source source) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Read when the post runs: a later-set listener still hears it; none drops it.
            AdListener listener = source.get();
            if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }
}
