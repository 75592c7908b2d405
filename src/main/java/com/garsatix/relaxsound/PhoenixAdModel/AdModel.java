/*
 * Loads Google Mobile Ads banner, interstitial and native ads and holds them back by time windows
 * kept in Preferences. Interstitial and native requests first ask isLoadAd, which compares the
 * current time to the stored install time plus a per-format delay and, while ads are flagged as
 * disabled, to the stored ads date plus a block period. Clicks, opens and leave-app events on any
 * format call adClick, which sets that flag and stamps the ads date once a minimum time since
 * install has passed, so later requests wait until the block period ends. Banner and native load
 * results go to the listener fields that setbannerAdRequest stores. Interstitial closes go to the
 * listener given to updateInterstrialAdListener.
 */
package com.garsatix.relaxsound.PhoenixAdModel;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.garsatix.relaxsound.R;
import com.garsatix.relaxsound.prefs.Preferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AdModel implements InterstrialAdListener {
    /**
     * Ad type codes that setNativeAdvancedAdRequest uses to pick a populate method; any other
     * value leaves the inflated view unfilled.
     */
    private static final int AD_TYPE_NATIVE_BANNER = 1;
    private static final int AD_TYPE_NATIVE_BANNER_MEDIUM = 3;
    private InterstrialAdListener interstrialAdListener;
    public bannerAdListener bannerAdListener;
    public InterstitialAd mInterstitialAd;
    public nativeAdListener nativeAdListener;
    /**
     * Set when an interstitial closes. While it is null, isRequestAd always returns true.
     */
    private Date adCloseDate = null;
    /**
     * Allows one automatic reload after an interstitial fails to load. It is cleared after that
     * reload and never set back to true in this class.
     */
    private boolean isReloadInterstrialAd = true;
    private Context context;
    /**
     * Pattern used for the stored install time and for raw timestamps before they are reformatted.
     */
    private String currentDateFormate;
    /**
     * Pattern used for the stored ads date and for the comparisons against it in isLoadAd.
     */
    private String dateTimeFormat;
    private Preferences appPrefs;

    public AdModel(Context context) {
        this.context = context;
        appPrefs = new Preferences(this.context);
        // Both patterns come from string resources, so every instance reads and writes stored
        // dates with the same formats.
        dateTimeFormat = this.context.getResources().getString(R.string.dateTimeFormat);
        currentDateFormate = this.context.getResources().getString(R.string.currentDateFormat);
    }

    /**
     * Flags ads as disabled only after getMinAdBlockSec seconds have passed since install; earlier
     * events leave preferences unchanged. For example, with install at 10:00 and 3600 seconds, a
     * click at 10:30 does nothing, while one at 11:05 sets the flag and stamps the date. With no
     * install time stored, toDateConvert falls back to now, so the check fails for any positive
     * delay.
     */
    private void adClick() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(toDateConvert(appPrefs.getInstallTime(), currentDateFormate));
        calendar.add(Calendar.SECOND, appPrefs.getMinAdBlockSec());
        if (Calendar.getInstance().getTime().after(calendar.getTime())) {
            appPrefs.setAdsDisabled(1);
            Calendar now = Calendar.getInstance();
            String dateString = "";
            // The time is written in currentDateFormat, as isLoadAd does, so the reformatting
            // parses it. If reformatting still fails, the stored ads date is an empty string.
            try {
                dateString = "" + getFormatedDateString(new SimpleDateFormat(currentDateFormate, Locale.ENGLISH).format(now.getTime()), currentDateFormate, dateTimeFormat);
            } catch (Exception e) {
                e.printStackTrace();
            }
            appPrefs.setAdsDate("" + dateString);
        }
    }

    /**
     * Parses date with the first pattern and formats it with the second, returning an empty string
     * when parsing fails. English locale keeps month and day names the same whatever the device
     * language is.
     */
    private String getFormatedDateString(String date, String dateFormat, String convertDateFormat) {
        Log.e("getFormatedDateString", " date-> " + date + " date formate " + dateFormat + " convert date formate -> " + convertDateFormat);
        DateFormat originalFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        DateFormat targetFormat = new SimpleDateFormat(convertDateFormat, Locale.ENGLISH);
        Date date_formatted = null;
        try {
            date_formatted = originalFormat.parse(date);
            return targetFormat.format(date_formatted);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    // True once secondDiff seconds have passed since the stored start date and any click-triggered ad block has expired.
    private boolean isLoadAd(int secondDiff) {
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat(context.getResources().getString(R.string.currentDateFormat), Locale.ENGLISH);
        String date = dateFormat.format(Calendar.getInstance().getTime());
        // The first call stores the current time as the install time, so the window starts then;
        // with secondDiff 60, nothing loads during the first minute after that call.
        if (appPrefs.getInstallTime().isEmpty() || appPrefs.getInstallTime().equalsIgnoreCase("")) {
            appPrefs.setInstallTime(date);
        }
        calendar.setTime(toDateConvert(appPrefs.getInstallTime(), currentDateFormate));
        calendar.add(Calendar.SECOND, secondDiff);
        if (Calendar.getInstance().getTime().after(calendar.getTime())) {
            if (appPrefs.getAdsDisabled() == 0) {
                return true;
            } else {
                // The current time is formatted and reparsed into dateTimeFormat, so both sides of
                // the comparison carry only the fields that pattern keeps.
                Date currentDate = toDateConvert("" + getFormatedDateString(dateFormat.format(Calendar.getInstance().getTime()), currentDateFormate, dateTimeFormat), dateTimeFormat);
                // An empty or unparseable ads date falls back to the current time in
                // toDateConvert, so the block is then measured from the moment of this call.
                Date adsDisabledDate = toDateConvert(appPrefs.getAdsDate(), dateTimeFormat);
                Calendar calendar1 = Calendar.getInstance();
                try {
                    calendar1.setTime(adsDisabledDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: an ads date of 12:00:00 and a getBlockAdsTime of 1800 give a
                // disabled-until time of 12:30:00. A call at 12:30:01 clears the date and flag and
                // allows the ad.
                calendar1.add(Calendar.SECOND, appPrefs.getBlockAdsTime());
                Date disabledTime = toDateConvert("" + getFormatedDateString(dateFormat.format(calendar1.getTime()), currentDateFormate, dateTimeFormat), dateTimeFormat);
                if (currentDate.after(disabledTime)) {
                    appPrefs.setAdsDate("");
                    appPrefs.setAdsDisabled(0);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Binds each asset view to the native ad and hides each optional one (icon, price, rating,
     * advertiser) whose value is null. setNativeAd is called only after every asset view is
     * registered and filled.
     */
    private void pupulateNativeBannerMediumSizeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ImageView iconView = adView.findViewById(R.id.ad_app_icon);
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView price = adView.findViewById(R.id.ad_price);
        TextView advertiserView = adView.findViewById(R.id.ad_advertiser);
        RatingBar ratingBar = adView.findViewById(R.id.ad_stars);
        Button ad_call_to_action = adView.findViewById(R.id.ad_call_to_action);


        adView.setHeadlineView(headline);
        adView.setCallToActionView(ad_call_to_action);
        adView.setIconView(iconView);
        adView.setPriceView(price);
        adView.setAdvertiserView(advertiserView);
        adView.setStarRatingView(ratingBar);
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }


    /**
     * Uses the same binding as the medium layout, but returns early on a null ad and hides the
     * advertiser and rating views up front, so they stay hidden unless the ad supplies those
     * values.
     */
    private void pupulateNativeBannerSizeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        if (nativeAd == null) {
            return;
        }
        ImageView iconView = adView.findViewById(R.id.ad_app_icon);
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView price = adView.findViewById(R.id.ad_price);
        TextView advertiserView = adView.findViewById(R.id.ad_advertiser);
        advertiserView.setVisibility(View.GONE);
        RatingBar ratingBar = adView.findViewById(R.id.ad_stars);
        ratingBar.setVisibility(View.GONE);
        Button ad_call_to_action = adView.findViewById(R.id.ad_call_to_action);


        adView.setHeadlineView(headline);
        adView.setCallToActionView(ad_call_to_action);
        adView.setIconView(iconView);
        adView.setAdvertiserView(price);
        adView.setStarRatingView(ratingBar);
        adView.setAdvertiserView(advertiserView);
        adView.setPriceView(price);
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Closing records adCloseDate for isRequestAd and then calls interstrialAdListener, so
     * updateInterstrialAdListener has to be called before an interstitial can close.
     */
    private void setGoogleInterstrailAdListener() {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                adCloseDate = Calendar.getInstance().getTime();
                interstrialAdListener.onInterstrialAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // This reload runs through isLoadAd again, so it is skipped if the time window is
                // closed by then.
                if (isReloadInterstrialAd) {
                    setInterstrialAdRequest();
                    isReloadInterstrialAd = false;
                }

            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app from the interstitial counts as a click toward the ad block.
                adClick();
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Never returns null: an empty or unparseable string yields the current time, so comparisons
     * then run from the present moment.
     */
    private Date toDateConvert(String dateStr, String dateTimeFormat) {
        DateFormat ddmmyyyyDateFormat = new SimpleDateFormat(dateTimeFormat, Locale.ENGLISH);
        Date date = null;
        try {
            date = ddmmyyyyDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date == null) {
            date = Calendar.getInstance().getTime();
        }
        return date;
    }

    /**
     * Returns true before any interstitial has closed and afterwards only once
     * getInterstitialIntervalSec seconds have passed. For example, after a close at 10:00:00 with
     * 120 seconds, it returns false until after 10:02:00, since the check uses a strict after.
     */
    public boolean isRequestAd() {
        if (adCloseDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(adCloseDate);
            calendar.add(Calendar.SECOND, appPrefs.getInterstitialIntervalSec());
            if (Calendar.getInstance().getTime().after(calendar.getTime())) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onInterstrialAdClosed() {

    }

    public void setGoogleBannerAdRequest(AdView mAdView, boolean isTopBanner) {
        // With no banner unit id stored, nothing is loaded and no listener is attached.
        if (appPrefs.getBottomBannerAd().equals("")) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
        // bannerAdListener is read only when a callback runs, so the assignment that
        // setbannerAdRequest makes after this call still reaches these callbacks. Clicks and opens
        // both feed adClick.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                adClick();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                bannerAdListener.onBannerAdFailedToLoad(isTopBanner);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerAdListener.onBannerAdLoaded(isTopBanner, mAdView);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adClick();

            }
        });
    }

    /**
     * The interstitial is created once and reused, so later calls keep the first ad unit id even
     * if the preference changes. Loading is skipped while isLoadAd reports the window closed or
     * while the unit id is empty.
     */
    public void setInterstrialAdRequest() {
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(appPrefs.getInterstitialAppAd());
        }

        if (!isLoadAd(appPrefs.getMinInterstitialShowSec()))
            return;
        if (!appPrefs.getInterstitialAppAd().equals("")) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("BAF4FF22724F9DFCA0B5C06073748241")
                    .addTestDevice("52A7C6722745631821F3811BDB5A50D1")
                    .addTestDevice("895938003B7EF9BC234D8035103DB2D6")
                    .addTestDevice("B0E1A06AFF84A05247D51E61D21603BA")
                    .build();
            mInterstitialAd.loadAd(adRequest);
            // The listener is attached again on each load request.
            setGoogleInterstrailAdListener();
        }
    }

    /**
     * Requests a single native ad. On success it notifies nativeAdListener and inflates the
     * layout. Only when isTopBanner is false does it fill that view by adType and put it into
     * frameLayout; for the top placement, only the listener receives the ad.
     */
    public void setNativeAdvancedAdRequest(final Context context, int layout, final FrameLayout frameLayout, final int adType, final boolean isTopBanner) {
        if (!isLoadAd(appPrefs.getMinNativeShowSec()))
            return;
        if (appPrefs.getGoogleNativeAd().equals("")) {
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(context, appPrefs.getGoogleNativeAd());
        builder.forUnifiedNativeAd(nativeAd -> {
            nativeAdListener.onNativeAdLoaded(nativeAd, adType, isTopBanner);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout, null);

            if (isTopBanner == false) {
                if (adType == AD_TYPE_NATIVE_BANNER) {
                    pupulateNativeBannerSizeAd(nativeAd, adView);
                } else if (adType == AD_TYPE_NATIVE_BANNER_MEDIUM) {
                    pupulateNativeBannerMediumSizeAd(nativeAd, adView);
                }
                if (frameLayout != null) {
                    // Earlier ad views are removed first, so repeated loads don't pile up inside
                    // the container.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            }


        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                nativeAdListener.onNativeAdFailedToLoad(adType, isTopBanner);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Opening a native ad counts toward the click block, as it does for the other
                // formats.
                adClick();
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().b(1).build()).build();
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("BAF4FF22724F9DFCA0B5C06073748241").build();
        adLoader.loadAd(adRequest);
    }

    /**
     * A stored banner unit id gives an AdView added to bannerAdlayout; otherwise a native banner
     * is requested into the same layout. Only the listener for the chosen path is stored, so the
     * other listener field keeps its earlier value.
     */
    public void setbannerAdRequest(FrameLayout bannerAdlayout, nativeAdListener nativeAdListener, bannerAdListener bannerAdListener, boolean isTopBanner) {
        if (!appPrefs.getBottomBannerAd().equalsIgnoreCase("")) {
            AdView mAdView = new AdView(context);
            mAdView.setAdSize(AdSize.g);
            mAdView.setAdUnitId(appPrefs.getBottomBannerAd());
            if (bannerAdlayout != null) {
                bannerAdlayout.addView(mAdView);
            }
            setGoogleBannerAdRequest(mAdView, isTopBanner);
            this.bannerAdListener = bannerAdListener;
        } else {
            setNativeAdvancedAdRequest(context, R.layout.native_banner_layout, bannerAdlayout, AD_TYPE_NATIVE_BANNER, isTopBanner);//show native banner ad
            this.nativeAdListener = nativeAdListener;
        }
    }

    /**
     * The interstitial close callback calls whatever listener was set here last.
     */
    public void updateInterstrialAdListener(com.garsatix.relaxsound.PhoenixAdModel.InterstrialAdListener adListener) {
        this.interstrialAdListener = adListener;
    }
}
