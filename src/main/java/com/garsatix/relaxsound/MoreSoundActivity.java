/*
 * Lets the user pick extra sounds for one saved mix, chosen by the int "id" intent extra, and set
 * their volumes. onCreate reads the id, binds four public static selected-sound slots (layout,
 * icon, seek bar, title), starts a banner ad request and calls loadSoundPages. loadSoundPages
 * marks the tracks already stored for that mix and splits them across three fragment pages. The
 * static selectedSounds map and hasUnsavedChanges flag are shared state. saveSelections turns the
 * map into a JSON string, writes it to the database, refreshes the player and finishes, while a
 * back press asks to save only when hasUnsavedChanges is true.
 */
package com.garsatix.relaxsound;

import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.garsatix.relaxsound.PhoenixAdModel.AdModel;
import com.garsatix.relaxsound.PhoenixAdModel.bannerAdListener;
import com.garsatix.relaxsound.PhoenixAdModel.nativeAdListener;
import com.garsatix.relaxsound.database.DatabaseHelper;
import com.garsatix.relaxsound.model.SoundDetail;
import com.garsatix.relaxsound.model.SoundTrack;
import com.garsatix.relaxsound.prefs.Preferences;
import com.garsatix.relaxsound.sounds.SoundGridFragment;
import com.garsatix.relaxsound.sounds.SoundPanelFragment;
import com.garsatix.relaxsound.sounds.SoundSetFragment;
import com.garsatix.relaxsound.widget.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreSoundActivity extends AppCompatActivity implements bannerAdListener, nativeAdListener {
    /**
     * Assigned in onCreate only, so reading these before the activity is created gives null.
     */
    public static RelativeLayout selectedSoundLayout1, selectedSoundLayout2, selectedSoundLayout3, selectedSoundLayout4;
    public static ImageView selectedSoundIcon1, selectedSoundIcon2, selectedSoundIcon3, selectedSoundIcon4;
    public static AppCompatSeekBar volumeSeekBar1, volumeSeekBar2, volumeSeekBar3, volumeSeekBar4;
    public static TextView selectedSoundTitle1, selectedSoundTitle2, selectedSoundTitle3, selectedSoundTitle4;
    /**
     * loadSoundPages replaces this whole map with the database result for selectedId, and
     * saveSelections writes every entry back.
     */
    public static HashMap<Integer, SoundDetail> selectedSounds = new HashMap<>();
    /**
     * The mix being edited, taken from the "id" extra; it is 0 when the extra is missing.
     */
    public static int selectedId;
    /**
     * Checked by onBackPressed to decide whether to prompt; saveSelections and the dialog's No
     * button reset it to false.
     */
    public static boolean hasUnsavedChanges;
    private DatabaseHelper soundDatabase;
    private ViewPager viewPager;
    private FrameLayout adContainer;
    private Preferences prefs;
    /**
     * Shared by both failure callbacks, so whichever ad failure comes first makes the only
     * fallback request and later failures do nothing.
     */
    private boolean adLoadPending = true;

    /**
     * Rebuilds the pager from scratch on each call, which lets the reset button reuse it after the
     * stored selection is cleared.
     */
    private void loadSoundPages() {
        viewPager = findViewById(R.id.viewpager);
        ArrayList<SoundTrack> allSounds = soundDatabase.getSongsByType(1, 1);
        ArrayList<Fragment> pageList = new ArrayList<>();
        pageList.clear();
        ArrayList<SoundTrack> firstPage = new ArrayList<>();
        ArrayList<SoundTrack> secondPage = new ArrayList<>();
        ArrayList<SoundTrack> thirdPage = new ArrayList<>();
        // Loaded before the loop, so matching uses what is stored for selectedId and any unsaved
        // in-memory selection is replaced.
        selectedSounds = soundDatabase.getAddedSounds(selectedId);
        // For each track the inner loop scans every selected entry, so the work grows as tracks
        // times selected sounds.
        for (int i = 0; i < allSounds.size(); i++) {
            for (Integer soundId : selectedSounds.keySet()) {
                SoundDetail detail = selectedSounds.get(soundId);
                // The match uses the stored id, not the map key. Null entries are skipped, and the
                // stored volume is copied to the track.
                if (detail != null && detail.getId() == allSounds.get(i).getId()) {
                    allSounds.get(i).setSelected(true);
                    allSounds.get(i).setVolume(detail.getVolume());
                }
            }
            // Nine sounds per page, the rest go to the last page
            if (i < 9) {
                firstPage.add(allSounds.get(i));
            } else if (i < 18) {
                secondPage.add(allSounds.get(i));
            } else {
                thirdPage.add(allSounds.get(i));
            }
        }
        // Each page uses a different fragment class with page index 0, 1 or 2; with 12 tracks,
        // indices 0–8 go to the first page, 9–11 to the second and the third gets an empty list.
        pageList.add(SoundGridFragment.newInstance(this, 0, firstPage, 1));
        pageList.add(SoundPanelFragment.newInstance(this, 1, secondPage, 1));
        pageList.add(SoundSetFragment.newInstance(this, 2, thirdPage, 1));
        // A new adapter on each call, so a reset replaces all three pages.
        SoundPagerAdapter pagerAdapter = new SoundPagerAdapter(getSupportFragmentManager(), pageList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Writes each entry as a JSON object with keys id, name, raw, img and volume into one array
     * string stored for selectedId. If putting a field throws JSONException, that entry is logged
     * and left out and the rest are still saved. The player is refreshed only when the update
     * reports more than zero rows, but the flag is cleared, the toast shown and the activity
     * finished either way.
     */
    private void saveSelections() {
        DebugLog.logError("edasdhsajdasdas", " save data ");
        JSONArray soundArray = new JSONArray();
        for (Integer soundId : selectedSounds.keySet()) {
            SoundDetail detail = selectedSounds.get(soundId);
            JSONObject soundObject = new JSONObject();
            try {
                soundObject.put("id", detail.getId());
                soundObject.put("name", detail.getTitle());
                soundObject.put("raw", detail.getRawFileName());
                soundObject.put("img", detail.getImageFileName());
                soundObject.put("volume", detail.getVolume());
                soundArray.put(soundObject);
            } catch (JSONException e) {
                DebugLog.logError("hereCuaghtException", " --- " + e.getLocalizedMessage());
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        DebugLog.logError("finallySaveData", "--> " + soundArray.toString());
        int updated = soundDatabase.updateOtherAddedSound(selectedId, soundArray.toString());
        if (updated > 0) {
            FullScreenMusicPlayerActivity.refreshSounds();
        }
        hasUnsavedChanges = false;
        Toast.makeText(this, "Data Saved Successfully", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onBackPressed() {
        DebugLog.logError("dasjdhdjadad", " --- isshow " + hasUnsavedChanges);
        if (hasUnsavedChanges) {
            // Yes saves and finishes through saveSelections; No clears the flag and finishes
            // without writing anything.
            new AlertDialog.Builder(this).setTitle("Save Changes").setMessage("Do You Want To Save Changes?").setPositiveButton("Yes", (dialog, which) -> saveSelections()).setNegativeButton("No", (dialog, which) -> {
                hasUnsavedChanges = false;
                finish();
            }).create().show();
        } else {
            finish();
        }
    }

    @Override
    public void onBannerAdFailedToLoad(boolean isAd) {
        adContainer.setVisibility(View.GONE);
        if (adLoadPending) {
            adLoadPending = false;
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.g);
            adView.setAdUnitId(prefs.getBottomBannerAd());
            adContainer.addView(adView);
            // The shared model lives on MainActivity and is created here if it is still null.
            if (MainActivity.adModel == null) {
                MainActivity.adModel = new AdModel(this);
            }
            MainActivity.adModel.setGoogleBannerAdRequest(adView, isAd);
            MainActivity.adModel.bannerAdListener = this;
        }
    }

    @Override
    public void onBannerAdLoaded(boolean isAd, AdView adView) {
        // A successful load from either the first request or the fallback makes the hidden
        // container visible.
        adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_more_sound);
        selectedId = getIntent().getIntExtra("id", 0);
        prefs = new Preferences(this);
        soundDatabase = new DatabaseHelper(this);
        adContainer = findViewById(R.id.frameAd);
        // Stays hidden until a banner or native load callback shows it.
        adContainer.setVisibility(View.GONE);
        if (MainActivity.adModel == null) {
            MainActivity.adModel = new AdModel(this);
        }
        // This activity is passed as listener for both ad kinds, so the failure callbacks below
        // can start the one fallback request.
        MainActivity.adModel.setbannerAdRequest(adContainer, this, this, false);
        RelativeLayout saveLayout = findViewById(R.id.relsave);
        saveLayout.setOnClickListener(view -> saveSelections());
        RelativeLayout closeLayout = findViewById(R.id.relClose);
        // Close goes through onBackPressed, so it prompts the same way as the back key.
        closeLayout.setOnClickListener(view -> onBackPressed());
        selectedSoundLayout1 = findViewById(R.id.relSelectedSound1);
        selectedSoundLayout2 = findViewById(R.id.relSelectedSound2);
        selectedSoundLayout3 = findViewById(R.id.relSelectedSound3);
        selectedSoundLayout4 = findViewById(R.id.relSelectedSound4);
        selectedSoundIcon1 = findViewById(R.id.imgIcon);
        selectedSoundIcon2 = findViewById(R.id.imgIcon2);
        selectedSoundIcon3 = findViewById(R.id.imgIcon3);
        selectedSoundIcon4 = findViewById(R.id.imgIcon4);
        volumeSeekBar1 = findViewById(R.id.seekbar);
        volumeSeekBar2 = findViewById(R.id.seekbar2);
        volumeSeekBar3 = findViewById(R.id.seekbar3);
        volumeSeekBar4 = findViewById(R.id.seekbar4);
        selectedSoundTitle1 = findViewById(R.id.txtSelectedSoundTitle);
        selectedSoundTitle2 = findViewById(R.id.txtSelectedSoundTitle2);
        selectedSoundTitle3 = findViewById(R.id.txtSelectedSoundTitle3);
        selectedSoundTitle4 = findViewById(R.id.txtSelectedSoundTitle4);
        loadSoundPages();
        RelativeLayout resetLayout = findViewById(R.id.relReset);
        // Reset stores an empty string for selectedId and reloads the pages; it leaves
        // hasUnsavedChanges as it was and does not finish.
        resetLayout.setOnClickListener(view -> {
            soundDatabase.updateOtherAddedSound(selectedId, "");
            loadSoundPages();
        });
        final ImageView img1 = findViewById(R.id.img1);
        final ImageView img2 = findViewById(R.id.img2);
        final ImageView img3 = findViewById(R.id.img3);
        // The starting tint matches page 0: the first indicator white, the other two primary.
        img1.setColorFilter(null);
        img1.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        img2.setColorFilter(null);
        img2.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        img3.setColorFilter(null);
        img3.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        // Highlight the page indicator of the selected page
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each case tints the chosen indicator white and the other two primary; positions
                // outside 0–2 change nothing.
                switch (position) {
                    case 0:
                        img1.setColorFilter(null);
                        img1.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
                        img2.setColorFilter(null);
                        img2.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                        img3.setColorFilter(null);
                        img3.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                        return;
                    case 1:
                        img2.setColorFilter(null);
                        img2.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
                        img1.setColorFilter(null);
                        img1.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                        img3.setColorFilter(null);
                        img3.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                        return;
                    case 2:
                        img3.setColorFilter(null);
                        img3.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
                        img1.setColorFilter(null);
                        img1.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                        img2.setColorFilter(null);
                        img2.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onNativeAdFailedToLoad(int adType, boolean isPrimary) {
        if (adLoadPending) {
            adLoadPending = false;
            if (MainActivity.adModel == null) {
                MainActivity.adModel = new AdModel(this);
            }
            MainActivity.adModel.setNativeAdvancedAdRequest(this, R.layout.native_banner_layout, adContainer, adType, isPrimary);
            MainActivity.adModel.nativeAdListener = this;
        }
    }

    @Override
    public void onNativeAdLoaded(UnifiedNativeAd nativeAd, int adType, boolean isPrimary) {
        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * getItem returns the fragment instances built by loadSoundPages instead of creating new ones,
     * and the count is the list size, three as built here.
     */
    public class SoundPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        ArrayList<Fragment> pages;

        public SoundPagerAdapter(android.support.v4.app.FragmentManager fm, ArrayList<Fragment> pageList) {
            super(fm);
            pages = pageList;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
