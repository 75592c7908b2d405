/*
 * Shows a grid of the sounds that DatabaseHelper returns for one category id, with the same ad
 * fallback as the other screens. newInstance stores the context and category id in static fields
 * before the fragment exists. initViews then reads the id for both the title and the query, so the
 * latest newInstance call decides what every instance shows. onAttach replaces the static context
 * and creates settingsStore, which the banner fallback reads.
 */
package com.garsatix.relaxsound.sounds;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.garsatix.relaxsound.MainActivity;
import com.garsatix.relaxsound.R;
import com.garsatix.relaxsound.PhoenixAdModel.AdModel;
import com.garsatix.relaxsound.PhoenixAdModel.bannerAdListener;
import com.garsatix.relaxsound.PhoenixAdModel.nativeAdListener;
import com.garsatix.relaxsound.adapter.HomeRowAdapter;
import com.garsatix.relaxsound.database.DatabaseHelper;
import com.garsatix.relaxsound.model.SoundTrack;
import com.garsatix.relaxsound.prefs.Preferences;
import com.garsatix.relaxsound.widget.AppUtils;
import com.garsatix.relaxsound.widget.DebugLog;

import java.util.ArrayList;

public class CategoryFragment extends Fragment implements bannerAdListener, nativeAdListener {
    static Context context;
    /**
     * Shared by every instance and set only in newInstance, not kept in the fragment's arguments.
     */
    static int categoryId;
    private FrameLayout adFrame;
    private boolean isrequestAd = true;
    private Preferences settingsStore;

    public CategoryFragment() {

    }

    public static Fragment newInstance(Context context, int categoryId) {
        CategoryFragment.context = context;
        CategoryFragment.categoryId = categoryId;
        DebugLog.logError("sdkashdajd", " --- " + categoryId);
        return new CategoryFragment();
    }

    /**
     * Marks drawer item 0 as the only selected one, shows the menu button, and takes the title
     * from the category id.
     */
    private void initViews(View view) {
        for (int i = 0; i < MainActivity.drawerItems.size(); i++) {
            MainActivity.drawerItems.get(i).setSelected(false);
        }
        MainActivity.drawerItems.get(0).setSelected(true);
        MainActivity.drawerAdapter.notifyDataSetChanged();

        MainActivity.backFrame.setVisibility(View.GONE);
        MainActivity.menuFrame.setVisibility(View.VISIBLE);

        MainActivity.titleView.setText(AppUtils.getCategoryName(categoryId));

        adFrame = (FrameLayout) view.findViewById(R.id.frameAd);

        adFrame.setVisibility(View.GONE);

        GridView gridview = (GridView) view.findViewById(R.id.dynamic_grid);
        // A new DatabaseHelper is built directly here rather than through getInstance.
        DatabaseHelper mDb = new DatabaseHelper(context);
        ArrayList<SoundTrack> allSongs = new ArrayList<SoundTrack>();

        // The empty list made above is replaced by the query result, which the grid adapter
        // receives.
        allSongs = mDb.getSongsByType(categoryId, 1);

        gridview.setAdapter(new HomeRowAdapter(context, allSongs));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(view);

        if (MainActivity.adModel == null) {
            MainActivity.adModel = new AdModel(context);
        }
        // Runs after initViews because the request needs adFrame.
        MainActivity.adModel.setbannerAdRequest(adFrame, this, this, false);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CategoryFragment.context = context;
        settingsStore = new Preferences(context);
    }

    /**
     * Each call hides the frame; only the first also adds a new AdView with the Preferences unit
     * id, requests it and registers this fragment for the result.
     */
    @Override
    public void onBannerAdFailedToLoad(boolean isPremium) {
        adFrame.setVisibility(View.GONE);
        if (isrequestAd) {
            isrequestAd = false;
            AdView mAdView = new AdView(context);
            mAdView.setAdSize(AdSize.g);
            mAdView.setAdUnitId(settingsStore.getBottomBannerAd());
            adFrame.addView(mAdView);

            if (MainActivity.adModel == null) {
                MainActivity.adModel = new AdModel(context);
            }

            MainActivity.adModel.setGoogleBannerAdRequest(mAdView, isPremium);
            MainActivity.adModel.bannerAdListener = this;
        }
    }

    @Override
    public void onBannerAdLoaded(boolean isPremium, AdView mAdMobAdView) {
        adFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Only the first failure requests a native ad into adFrame and registers this fragment as the
     * native listener.
     */
    @Override
    public void onNativeAdFailedToLoad(int pos, boolean isPhoenix) {
        if (isrequestAd) {
            isrequestAd = false;
            if (MainActivity.adModel == null) {
                MainActivity.adModel = new AdModel(context);
            }
            MainActivity.adModel.setNativeAdvancedAdRequest(context, R.layout.native_banner_layout, adFrame, pos, isPhoenix);
            MainActivity.adModel.nativeAdListener = this;
        }
    }

    /**
     * Shows the frame that initViews hid.
     */
    @Override
    public void onNativeAdLoaded(UnifiedNativeAd nativeAppInstallAd, int pos, boolean isPhoenix) {
        adFrame.setVisibility(View.VISIBLE);
    }
}
