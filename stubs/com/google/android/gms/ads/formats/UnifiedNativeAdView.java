package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the ad SDK's native ad view: a frame remembering its asset views. */
public class UnifiedNativeAdView extends FrameLayout {
    private View headline, callToAction, icon, price, advertiser, starRating;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stored only; the SDK also registers each view for click and impression tracking.
     */
    public void setHeadlineView(View v) { headline = v; }
    public View getHeadlineView() { return headline; }
    public void setCallToActionView(View v) { callToAction = v; }
    public View getCallToActionView() { return callToAction; }
    public void setIconView(View v) { icon = v; }
    public View getIconView() { return icon; }
    public void setPriceView(View v) { price = v; }
    public View getPriceView() { return price; }
    public void setAdvertiserView(View v) { advertiser = v; }
    public View getAdvertiserView() { return advertiser; }
    public void setStarRatingView(View v) { starRating = v; }
    public View getStarRatingView() { return starRating; }

    /** Registers the ad with its asset views; a served ad would track clicks here. */
    public void setNativeAd(UnifiedNativeAd ad) {
    }
}
