/*
 * Builds the sound-mixing screen: it loads tracks from a database helper, splits them into three
 * ViewPager pages, and wires a play/pause control and a sleep-timer dialog. Playback state sits in
 * static fields shared with MusicService and PlayerState. startPlayback releases the previous
 * extra players, hands the first selected track to the service and plays the rest through looping
 * MediaPlayers it builds. onAttach must run before onCreateView, because initViews reads the
 * helper and preferences it creates. Ad callbacks show or hide the ad container and allow one
 * fallback request per fragment instance.
 */
package com.garsatix.relaxsound.sounds;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.garsatix.relaxsound.MainActivity;
import com.garsatix.relaxsound.R;
import com.garsatix.relaxsound.PhoenixAdModel.AdModel;
import com.garsatix.relaxsound.PhoenixAdModel.bannerAdListener;
import com.garsatix.relaxsound.PhoenixAdModel.nativeAdListener;
import com.garsatix.relaxsound.database.DatabaseHelper;
import com.garsatix.relaxsound.model.SoundDetail;
import com.garsatix.relaxsound.model.SoundTrack;
import com.garsatix.relaxsound.prefs.Preferences;
import com.garsatix.relaxsound.service.MusicService;
import com.garsatix.relaxsound.service.PlaybackController;
import com.garsatix.relaxsound.service.PlayerState;
import com.garsatix.relaxsound.service.ServiceUtils;
import com.garsatix.relaxsound.widget.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class SoundFragment extends Fragment implements bannerAdListener,
        nativeAdListener {

    /**
     * Keyed by track id and filled in initViews; being static, it outlives any one fragment
     * instance and is shared with other code in the package.
     */
    public static HashMap<Integer,SoundDetail> selectedSounds = new HashMap<Integer,SoundDetail>();
    /**
     * Set by newInstance and again by onAttach; the static startPlayback reaches resources, the
     * package name and the application context through it.
     */
    static Context context;
    private static DatabaseHelper soundLoader;
    public static int selectedCount;
    public static TextView selectCountView;
    /**
     * Its selected state means "should be playing" and is read by startPlayback, so initViews must
     * have assigned it before startPlayback runs.
     */
    public static Button playPauseButton;
    /**
     * Replaced with a fresh list from the database in initViews and on every startPlayback call;
     * the click handlers test its size.
     */
    private static ArrayList<SoundTrack> playlist = new ArrayList<>();
    private Preferences settingsStore;
    private FrameLayout adContainer;
    /**
     * Shared by both failure callbacks, so whichever fails first makes the single fallback request
     * and later failures make none.
     */
    private boolean adFallbackPending = true;

    /**
     * The picked hour and minute are stored as a duration in minutes, not as a clock time: picking
     * 01:30 stores 90. The picker opens at the current time in 24-hour mode.
     */
    private void showTimePicker(Dialog d)

    {

        final Calendar cldr = Calendar.getInstance();

        TimePickerDialog timePickerDialog = new TimePickerDialog(context, (view, hourOfDay, minute) -> {

            DebugLog.logError("selectedminsfromCale "," ---hour "+hourOfDay+" minutes---- "+minute+" ");
            // Timer length in minutes
            settingsStore.setTimer((minute+(hourOfDay*60)));
            // The timer is stored before dismissing, because dismissing fires the dialog's dismiss
            // listener, which starts the sleep timer with the stored value.
            d.dismiss();

        }, cldr.get(Calendar.HOUR_OF_DAY), cldr.get(Calendar.MINUTE), true);

        timePickerDialog.show();

    }

    /**
     * Callers toggle playPauseButton before calling, so its new state decides the branch:
     * unselected pauses through PlaybackController, selected rebuilds the whole mix from the
     * selection currently in the database.
     */
    public static void startPlayback(){

        MusicService.useMainActivity=true;
        playlist.clear();
         playlist = soundLoader.getSelectedSongs();

         DebugLog.logError("sdsdjahdajs"," --- "+playPauseButton.isSelected());
         // The pause branch leaves the extra players and the service untouched.
         if (playPauseButton.isSelected() == false) {

             DebugLog.logError("ddjadhasjda", " -- song is pausedddd--- ");
             PlaybackController.pause(context.getApplicationContext());

         } else {
             ArrayList<MediaPlayer> mediaPlayers=MusicService.extraPlayers;

             // Every extra player from the previous start is paused and released before new ones
             // are built, so an earlier mix never keeps playing underneath. The released players
             // must not be reused, so they are dropped whether or not new ones follow.
             for (int i=0; i<mediaPlayers.size();i++){
                 MusicService.extraPlayers.get(i).pause();
                 MusicService.extraPlayers.get(i).release();
             }
             MusicService.extraPlayers.clear();

             // With an empty selection the old extra players are already released, but nothing new
             // starts and the service is not restarted.
             if (playlist.size() > 0) {

                 // The first track is played by the service, the others by extra looping players
                 PlayerState.currentTrack = playlist.get(0);
                 DebugLog.logError("ddashjsddaasd", " ---- " + PlayerState.currentTrack.getVolume() + " ---- " + PlayerState.currentTrack.getTitle());
                 PlayerState.isPaused = false;

                 // Starts at index 1 because index 0 was handed to the service as
                 // PlayerState.currentTrack.
                 for (int i = 1; i < playlist.size(); i++) {

                         try {

                         MediaPlayer mediaPlayer = new MediaPlayer();
                             // Builds an android.resource URI that points at the raw resource
                             // named by the track.
                             String path = "android.resource://" + context.getPackageName() + "/raw/" + playlist.get(i).getRawFileName();
                             // Logarithmic volume curve from a 0-100 level
                             float i_voluem = (float) (1 - (Math.log(100 - playlist.get(i).getVolume()) / Math.log(100)));
                             Uri myUri = Uri.parse(path);
                             mediaPlayer.reset();
                             mediaPlayer.setDataSource(context, myUri);
                             // Levels 0 to 99 map to gains 0.0 to 1.0: 0 gives 0, 90 gives
                             // 1 - ln 10 / ln 100 = 0.5, and 99 gives 1.0.
                             mediaPlayer.setVolume(i_voluem, i_voluem);
                             mediaPlayer.prepare();
                             // Each extra sound repeats until the next startPlayback call releases
                             // it.
                             mediaPlayer.setLooping(true);
                             mediaPlayer.setOnPreparedListener(mp -> mediaPlayer.start());
                             // Kept in the shared list so the next call can pause and release it.
                             MusicService.extraPlayers.add(mediaPlayer);
                         } catch (IOException e) {
                             e.printStackTrace();
                         }
                     }

                 // A running service is stopped and then started again, so each play from this
                 // screen is a new start of the service rather than a command to one already
                 // running.
                 boolean serviceRunning=ServiceUtils.isServiceRunning(MusicService.class.getName(),context.getApplicationContext());
                 DebugLog.logError("sdsjhdasdsad","--- music service is running "+serviceRunning);
                 if (serviceRunning){
                     Intent intent = new Intent(context.getApplicationContext(), MusicService.class);
                     context.getApplicationContext().stopService(intent);

                 }

                 Intent serviceIntent = new Intent(context.getApplicationContext(), MusicService.class);

                 // From Android 8.0 startForegroundService is required for this start; the
                 // platform then expects the service to call startForeground soon after starting.
                 if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                     context.getApplicationContext().startForegroundService(serviceIntent);
                 } else {
                     context.getApplicationContext().startService(serviceIntent);
                 }


             }
         }

    }

    /**
     * Offers 15, 30, 60 and 120 minutes, a custom time through the picker, and 0. The dialog can
     * close only through the close button or an option, and every close passes through the dismiss
     * listener. The sleep timer is therefore started even when the user closes without choosing,
     * using whatever value was stored before.
     */
    private void showTimerDialog() {

        final Dialog dialog = new Dialog(context,R.style.FullHeightDialog);
        dialog.setContentView(R.layout.dialog_timer);
        // getWindow can return null, so the full-screen layout is applied only when a window
        // exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        ((RelativeLayout) dialog.findViewById(R.id.relClose)).setOnClickListener(v -> dialog.dismiss());

        TextView txt1 = (TextView) dialog.findViewById(R.id.txt1);
        TextView txt2 = (TextView) dialog.findViewById(R.id.txt2);
        TextView txt3 = (TextView) dialog.findViewById(R.id.txt3);
        TextView txt4 = (TextView) dialog.findViewById(R.id.txt4);
        TextView txt5 = (TextView) dialog.findViewById(R.id.txt5);
        TextView txt6 = (TextView) dialog.findViewById(R.id.txt6);

        txt1.setOnClickListener(v -> {

            settingsStore.setTimer(15);
            dialog.dismiss();


        });

        txt2.setOnClickListener(v -> {

            settingsStore.setTimer(30);
            dialog.dismiss();
        });

        txt3.setOnClickListener(v -> {

            settingsStore.setTimer(60);
            dialog.dismiss();
        });

        txt4.setOnClickListener(v -> {

            settingsStore.setTimer(120);
            dialog.dismiss();
        });

        txt5.setOnClickListener(v -> {

            // The dialog stays open until a time is picked; cancelling the picker returns to it
            // without storing anything.
            showTimePicker(dialog);


        });

        txt6.setOnClickListener(v -> {

            // Stores a timer length of 0 minutes before closing.
            settingsStore.setTimer(0);
            dialog.dismiss();
        });

        // Runs for every kind of dismissal, including the close button.
        dialog.setOnDismissListener(dialog1 -> {

            MusicService.startSleepTimer(context);
        });

        dialog.show();


    }

    /**
     * Stores the given context statically before the fragment exists; onAttach later replaces it
     * with the context the fragment is attached to.
     */
    public static Fragment newInstance(Context appContext) {
        context = appContext;
        return new SoundFragment();
    }

    /**
     * Serves a fixed list of fragments: a page position is the list index, and the page count is
     * the list size, three here.
     */
    public class SoundPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> fragments;

        public SoundPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Rebuilds the whole screen state on each view creation: playlist, drawer highlight, title,
     * button state, pages with their selection count, indicators and the timer entry.
     */
    private void initViews(View view) {

        // The count is rebuilt from the database on each view creation. selectedSounds is not
        // cleared, and entries are keyed by id, so a repeated id overwrites its entry.
        selectedCount = 0;
        MusicService.useMainActivity=true;
        playlist = soundLoader.getSelectedSongs();


        // Clears every drawer highlight and then marks entry 1, so MainActivity.drawerItems must
        // hold at least two items.
        for (int i = 0; i < MainActivity.drawerItems.size(); i++) {
            MainActivity.drawerItems.get(i).setSelected(false);
        }

        MainActivity.drawerItems.get(1).setSelected(true);
        MainActivity.drawerAdapter.notifyDataSetChanged();
        MainActivity.backFrame.setVisibility(View.GONE);
        MainActivity.menuFrame.setVisibility(View.VISIBLE);

        MainActivity.titleView.setText(context.getResources().getString(R.string.drawer_sounds));
        adContainer = view.findViewById(R.id.frameAd);
        adContainer.setVisibility(View.GONE);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        selectCountView = (TextView) view.findViewById(R.id.txtSelectCount);
        LinearLayout llPlayPause = (LinearLayout) view.findViewById(R.id.llPlayPause);
        playPauseButton = (Button) view.findViewById(R.id.btnPlayPause);

        // The button starts selected only when the service's main player exists and is playing.
        if (MusicService.player != null && MusicService.player.isPlaying()) {
            playPauseButton.setSelected(true);
        } else {
            playPauseButton.setSelected(false);

        }

        // The toggle happens before startPlayback because startPlayback reads the new state; with
        // no selected sound the state stays as it was and only a toast is shown.
        playPauseButton.setOnClickListener(view1 -> {

            if(playlist.size() > 0) {
                    playPauseButton.setSelected(!playPauseButton.isSelected());
                    startPlayback();
            }else {
                Toast.makeText(context,"Please Select Atlist One Sound",Toast.LENGTH_SHORT).show();
            }

        });

        // The surrounding layout repeats the button's handler, so a tap anywhere in it toggles
        // playback the same way.
        llPlayPause.setOnClickListener(view1 -> {
            if(playlist.size() > 0) {

                playPauseButton.setSelected(!playPauseButton.isSelected());
                startPlayback();
            }else {
                Toast.makeText(context,"Please Select Atlist One Sound",Toast.LENGTH_SHORT).show();
            }
        });

        ArrayList<SoundTrack> soundTracks = soundLoader.getSongsByType(1, 0);
        ArrayList<SoundTrack> soundTracks1 = new ArrayList<>();
        ArrayList<SoundTrack> soundTracks2 = new ArrayList<>();
        ArrayList<SoundTrack> soundTracks3 = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();

        fragments.clear();

        // Split the sounds into three pages of up to nine each
        for (int i = 0; i < soundTracks.size(); i++) {

            // Each selected track is counted and copied into a SoundDetail in selectedSounds.
            if(soundTracks.get(i).isSelected()){
                selectedCount = selectedCount + 1;

                SoundDetail soundDetail = new SoundDetail();
                soundDetail.setId(soundTracks.get(i).getId());
                soundDetail.setTitle(soundTracks.get(i).getTitle());
                soundDetail.setRawFileName(soundTracks.get(i).getRawFileName());
                soundDetail.setImageFileName(soundTracks.get(i).getImageFileName());
                soundDetail.setVolume(soundTracks.get(i).getVolume());
                selectedSounds.put(soundTracks.get(i).getId(),soundDetail);


            }

            // Indices 0 to 8 go to the first page, 9 to 17 to the second, and every later index to
            // the third; with 25 tracks the pages hold 9, 9 and 7.
            if (i < 9) {

                soundTracks1.add(soundTracks.get(i));
            } else if (i < 18) {

                soundTracks2.add(soundTracks.get(i));
            } else {

                soundTracks3.add(soundTracks.get(i));
            }

        }

        // Concatenating with an empty string gives setText a string, so the count is not taken as
        // a resource id.
        selectCountView.setText(selectedCount + "");

        // Each page uses its own fragment class and receives its page index and its slice of
        // tracks.
        fragments.add(SoundPanelFragment.newInstance(context, 0, soundTracks1,0));
        fragments.add(SoundGridFragment.newInstance(context, 1, soundTracks2,0));
        fragments.add(SoundSetFragment.newInstance(context,2, soundTracks3,0));

        // The adapter is given the activity's support fragment manager, not this fragment's child
        // manager.
        viewPager.setAdapter(new SoundPagerAdapter(requireActivity().getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);

        ImageView img1 = view.findViewById(R.id.img1);
        ImageView img2 = view.findViewById(R.id.img2);
        ImageView img3 = view.findViewById(R.id.img3);

        // Clearing the filter before setting a new one matches the page change handler; page 0 is
        // shown white and the other indicators in the primary colour, matching setCurrentItem(0).
        img1.setColorFilter(null);
        img1.setColorFilter(context.getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        img2.setColorFilter(null);
        img2.setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        img3.setColorFilter(null);
        img3.setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Highlights the indicator of the shown page
            @Override
            public void onPageSelected(int position) {

                // Only positions 0 to 2 are handled; any other position leaves the indicators as
                // they are.
                if (position == 0) {

                    img1.setColorFilter(null);
                    img1.setColorFilter(context.getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
                    img2.setColorFilter(null);
                    img2.setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                    img3.setColorFilter(null);
                    img3.setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                } else if (position == 1) {

                    img2.setColorFilter(null);
                    img2.setColorFilter(context.getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
                    img1.setColorFilter(null);
                    img1.setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                    img3.setColorFilter(null);
                    img3.setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

                } else if (position == 2) {


                    img3.setColorFilter(null);
                    img3.setColorFilter(context.getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
                    img1.setColorFilter(null);
                    img1.setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                    img2.setColorFilter(null);
                    img2.setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        LinearLayout timer = (LinearLayout) view.findViewById(R.id.llTimer);

        timer.setOnClickListener(v -> showTimerDialog());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sound, container, false);
        // initViews runs first because it assigns adContainer, which the banner request receives;
        // the ad model is shared through MainActivity and created only when absent.
        initViews(view);
        if (MainActivity.adModel == null) {
            MainActivity.adModel = new AdModel(context);
        }
        MainActivity.adModel.setbannerAdRequest(adContainer,this,this,false);
        return view;
    }

    @Override
    public void onAttach(Context appContext) {
        super.onAttach(appContext);
        // Runs before onCreateView, so soundLoader and settingsStore are ready when initViews uses
        // them.
        context = appContext;
        soundLoader = new DatabaseHelper(appContext);
        settingsStore = new Preferences(appContext);
    }

    /**
     * Each failure hides the container. Only the first failure across both failure callbacks
     * builds a Google AdView with the unit id from preferences, adds it to the container and
     * requests it, setting this fragment as listener again so the next result comes back here.
     */
    @Override
    public void onBannerAdFailedToLoad(boolean appsLoaded) {
        adContainer.setVisibility(View.GONE);
        if (adFallbackPending) {
            adFallbackPending = false;
            AdView Adview = new AdView(context);
            Adview.setAdSize(AdSize.g);
            Adview.setAdUnitId(settingsStore.getBottomBannerAd());
            adContainer.addView(Adview);
            if (MainActivity.adModel == null) {
                MainActivity.adModel = new AdModel(context);
            }
            MainActivity.adModel.setGoogleBannerAdRequest(Adview, appsLoaded);
            MainActivity.adModel.bannerAdListener = this;
        }

    }

    @Override
    public void onBannerAdLoaded(boolean appsLoaded, AdView adView) {
        // Shows the container once any banner has loaded, including the fallback one.
        adContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Unlike the banner failure, this leaves the container's visibility as it is; the first
     * failure requests a native ad into adContainer using native_banner_layout and passes pos
     * through unchanged.
     */
    @Override
    public void onNativeAdFailedToLoad(int pos, boolean appsLoaded) {
        if (adFallbackPending) {
            adFallbackPending = false;
            if (MainActivity.adModel == null) {
                MainActivity.adModel = new AdModel(context);
            }
            MainActivity.adModel.setNativeAdvancedAdRequest(context, R.layout.native_banner_layout, adContainer, pos, appsLoaded);
            MainActivity.adModel.nativeAdListener = this;
        }

    }

    @Override
    public void onNativeAdLoaded(UnifiedNativeAd ad, int pos, boolean appsLoaded) {
        // Shows the container once the native ad has loaded.
        adContainer.setVisibility(View.VISIBLE);

    }
}
