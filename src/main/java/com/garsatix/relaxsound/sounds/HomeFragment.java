/*
 * Shows a fixed grid of five sound categories and opens CategoryFragment for the one tapped,
 * letting an interstitial run first when one is loaded. A tap stores its position in
 * selectedPosition and calls openCategory. If the interstitial is loaded it is shown, and the
 * switch waits for onInterstrialAdClosed; otherwise openCategory switches at once and may request
 * a new interstitial. Both paths map the position through categoryIdAt, which must stay in step
 * with the order of arrayCat.
 */
package com.garsatix.relaxsound.sounds;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.garsatix.relaxsound.PhoenixAdModel.InterstrialAdListener;
import com.garsatix.relaxsound.PhoenixAdModel.bannerAdListener;
import com.garsatix.relaxsound.PhoenixAdModel.nativeAdListener;
import com.garsatix.relaxsound.adapter.CategoryAdapter;
import com.garsatix.relaxsound.model.SoundRef;
import com.garsatix.relaxsound.prefs.Preferences;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements InterstrialAdListener, bannerAdListener, nativeAdListener {

    /**
     * Public and static, so other classes can reach the grid; each initViews call rebinds it.
     */
    public static GridView categoryGrid;
    static Context context;
    /**
     * Keeps the tapped position while the interstitial is showing, so onInterstrialAdClosed opens
     * the same category.
     */
    private int selectedPosition;
    private FrameLayout adFrame;
    private boolean isrequestAd = true;
    private Preferences settingsStore;


    private void initViews(View view) {
        for (int i = 0; i < MainActivity.drawerItems.size(); i++) {
            MainActivity.drawerItems.get(i).setSelected(false);
        }
        MainActivity.drawerItems.get(0).setSelected(true);
        MainActivity.drawerAdapter.notifyDataSetChanged();

        MainActivity.backFrame.setVisibility(View.GONE);
        MainActivity.menuFrame.setVisibility(View.VISIBLE);

        MainActivity.titleView.setText(context.getResources().getString(R.string.drawer_home));

        adFrame = (FrameLayout) view.findViewById(R.id.frameAd);

        adFrame.setVisibility(View.GONE);

        // Loading the image for Category
        categoryGrid = (GridView) view.findViewById(R.id.dynamic_grid);
        // The order here must match categoryIdAt: for each position, the id given to SoundRef
        // equals what categoryIdAt returns, such as position 1 with Rain and id 6.
        ArrayList<SoundRef> arrayCat = new ArrayList<SoundRef>();
        arrayCat.add(new SoundRef(3, "Meditation", "meditation_photo"));
        arrayCat.add(new SoundRef(6, "Rain", "rain_photo"));
        arrayCat.add(new SoundRef(5, "Nature", "nature_photo"));
        arrayCat.add(new SoundRef(4, "Melodies", "melodies_photo"));
        arrayCat.add(new SoundRef(2, "City", "city_photo"));
        categoryGrid.setAdapter(new CategoryAdapter(context, arrayCat, 2));
        categoryGrid.setOnItemClickListener((adapterView, view12, i, l) -> {
            selectedPosition = i;
            openCategory();

        });
    }

    /**
     * Maps a grid position to a fixed category id; position 4 and any value outside 0 to 3 give 2.
     */
    private int categoryIdAt(int position) {
        switch (position) {
            // Meditation
            case 0:
                return 3;
            // Rain
            case 1:
                return 6;
            // Nature
            case 2:
                return 5;
            // Melodies
            case 3:
                return 4;
            // City
            case 4:
            default:
                return 2;
        }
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

    public static Fragment newInstance(Context context) {
        HomeFragment.context = context;
        return new HomeFragment();
    }

    /**
     * Unlike the other AdModel uses here, this call has no null check, so MainActivity.adModel
     * must already exist when the fragment attaches.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        HomeFragment.context = context;
        settingsStore = new Preferences(context);
        MainActivity.adModel.updateInterstrialAdListener(this);
    }

    /**
     * With a loaded interstitial only show() is called, and navigation happens in
     * onInterstrialAdClosed; otherwise a new interstitial is requested when AdModel allows it, and
     * main_frame is replaced at once.
     */
    public void openCategory() {
        if (MainActivity.adModel == null) {
            MainActivity.adModel = new AdModel(context);
        }
        if (MainActivity.adModel.mInterstitialAd.isLoaded()) {
            MainActivity.adModel.mInterstitialAd.show();
        } else {
            if (MainActivity.adModel.isRequestAd()) {
                MainActivity.adModel.setInterstrialAdRequest();
            }
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fade_in_anim, R.anim.fade_out_anim);
            // getContext() becomes CategoryFragment's static context, and the id comes from the
            // stored position.
            transaction.replace(R.id.main_frame, CategoryFragment.newInstance(getContext(), categoryIdAt(selectedPosition)), "CategoryListFragment");
            transaction.commit();
        }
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
     * Does the same replace as openCategory's no-ad path, using the position stored before the ad
     * was shown.
     */
    @Override
    public void onInterstrialAdClosed() {
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in_anim, R.anim.fade_out_anim);
        transaction.replace(R.id.main_frame, CategoryFragment.newInstance(getContext(), categoryIdAt(selectedPosition)), "CategoryListFragment");
        transaction.commit();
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
