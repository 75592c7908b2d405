/*
 * Drives the Sounds page of MainActivity through its views, then builds MusicService by hand from
 * the intent the page started, because Robolectric only records started services. The service is
 * then steered by broadcast actions and media-key intents. The sleep timer fires as idleFor
 * advances the main looper clock. MusicService, PlayerState, SoundFragment and the full-screen
 * player keep state in static fields that outlive activities, so resetStatics clears them before
 * each test. play() must run before allPlaying, which reads the main player.
 */
package com.garsatix.relaxsound;

import static com.garsatix.relaxsound.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garsatix.relaxsound.database.DatabaseHelper;
import com.garsatix.relaxsound.prefs.Preferences;
import com.garsatix.relaxsound.service.MusicService;
import com.garsatix.relaxsound.service.PlayerState;
import com.garsatix.relaxsound.sounds.SoundFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The Sounds page's mix, MusicService, its notification and the sleep timer. */
@RunWith(RobolectricTestRunner.class)
public class SoundMixTest {
    private MainActivity main;
    private MusicService service;

    @Before
    public void resetStatics() {
        // Every static field that an earlier test could have left set is cleared here, or a
        // leftover player or handler would carry into the next test.
        SoundFragment.selectedSounds.clear();
        MusicService.extraPlayers = new ArrayList<>();
        MusicService.player = null;
        MusicService.sleepTimer = null;
        MusicService.useMainActivity = false;
        PlayerState.isPaused = false;
        PlayerState.timerExpired = false;
        PlayerState.currentTrack = null;
        PlayerState.playbackHandler = PlayerState.countdownHandler = PlayerState.playHandler = null;
        FullScreenMusicPlayerActivity.instance = null;
        FullScreenMusicPlayerActivity.timerText = null;
        FullScreenMusicPlayerActivity.playbackListener = null;
        MainActivity.adModel = null;
    }

    private void openSounds() throws Exception {
        main = startMain();
        // Drawer position 1 opens the Sounds page with its grid and pager.
        MainActivity.drawerList.performItemClick(MainActivity.drawerList.getChildAt(1), 1, 1);
        idle();
    }

    private View sound(int i) {
        // Index i counts within the grid of the page the pager shows now, not across pages.
        return ((GridView) main.findViewById(R.id.gridview)).getChildAt(i);
    }

    private void tap(int... sounds) {
        for (int i : sounds) {
            // Tapping the icon toggles the sound in or out of the mix; idle() runs what the tap
            // posts before the next tap.
            sound(i).findViewById(R.id.relIcon).performClick();
            idle();
        }
    }

    private String count() {
        return ((TextView) main.findViewById(R.id.txtSelectCount)).getText().toString();
    }

    /** Presses play and runs the service the page started, as the system would. */
    private void play() {
        main.findViewById(R.id.btnPlayPause).performClick();
        // Taking the recorded start here also empties that queue for later checks.
        Intent started = shadowOf(app()).getNextStartedService();
        // Calling create() and then startCommand(flags 0, startId 1) runs the service as the
        // system would on its first start.
        service = Robolectric.buildService(MusicService.class, started).create().startCommand(0, 1).get();
        // The device posts the prepared event after a synchronous prepare(); Robolectric does not.
        shadowOf(MusicService.player).invokePreparedListener();
        idle();
    }

    private static void send(String action) {
        app().sendBroadcast(new Intent(action));
        idle();
    }

    private static void mediaKey(int action) {
        app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        idle();
    }

    /**
     * True only when the extra players and the main player all match; with no main player yet it
     * throws NullPointerException.
     */
    private static boolean allPlaying(boolean playing) {
        for (MediaPlayer p : MusicService.extraPlayers) {
            if (p.isPlaying() != playing) return false;
        }
        return MusicService.player.isPlaying() == playing;
    }

    private View timerChoice(int id) {
        // Opens the timer dialog anew on each call and looks the view up in whichever dialog came
        // last.
        main.findViewById(R.id.llTimer).performClick();
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void twoSoundsPlayPauseFromNotificationAndSleepAfterFifteenMinutes() throws Exception {
        openSounds();
        tap(0, 1);
        assertEquals("2", count());
        SeekBar volume = sound(1).findViewById(R.id.seekbar);
        volume.setProgress(90);
        // setProgress alone does not call onStopTrackingTouch, where the volume is applied, so the
        // test calls it.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        play();
        assertEquals("Bird", PlayerState.currentTrack.getTitle());
        // Two sounds give one main player and one extra player, and the extra player carries sound
        // 1's level of 90.
        assertEquals(1, MusicService.extraPlayers.size());
        // Level 90 on the logarithmic curve: 1 - ln 10 / ln 100.
        assertEquals(0.5f, shadowOf(MusicService.extraPlayers.get(0)).getLeftVolume(), 1e-4);
        assertTrue(allPlaying(true));
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Bird", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        send("com.example.relaxplayer.pause");
        assertTrue(allPlaying(false));
        assertFalse(main.findViewById(R.id.btnPlayPause).isSelected());
        // The notification's RemoteViews are inflated into a throwaway parent so that button
        // visibility can be read.
        View drawn = shadowOf(service).getLastForegroundNotification().contentView.apply(app(), new FrameLayout(app()));
        assertEquals(View.VISIBLE, drawn.findViewById(R.id.btnPlay).getVisibility());
        assertEquals(View.GONE, drawn.findViewById(R.id.btnPause).getVisibility());

        send("com.example.relaxplayer.play");
        assertTrue(allPlaying(true));
        // txt1 is the 15-minute choice, as the stored timer shows.
        timerChoice(R.id.txt1).performClick();
        idle();
        assertEquals(15, new Preferences(app()).getTimer());
        // Fourteen minutes in, all players still play; the fifteenth minute pauses the mix and
        // marks it paused.
        idleFor(Duration.ofMinutes(14));
        assertTrue(allPlaying(true));
        idleFor(Duration.ofMinutes(1));
        assertTrue(allPlaying(false));
        assertTrue(PlayerState.isPaused);
    }

    @Test
    public void emptyPlayIsRefusedAndDroppingTheLastSoundStopsTheService() throws Exception {
        openSounds();
        main.findViewById(R.id.btnPlayPause).performClick();
        // The toast text is matched exactly, spelling included.
        assertEquals("Please Select Atlist One Sound", ShadowToast.getTextOfLatestToast());
        assertFalse(main.findViewById(R.id.btnPlayPause).isSelected());
        assertNull(shadowOf(app()).getNextStartedService());

        tap(0);
        play();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), MusicService.class);
        // The ActivityManager shadow now lists MusicService as running before the last sound is
        // dropped.
        shadowOf(app().getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        tap(0);
        assertEquals("0", count());
        assertTrue(allPlaying(false));
        assertFalse(main.findViewById(R.id.btnPlayPause).isSelected());
        assertEquals(running.service, shadowOf(app()).getNextStoppedService().getComponent());
    }

    @Test
    public void aFifthSoundAcrossThePagesIsRefused() throws Exception {
        openSounds();
        tap(0, 1);
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        idle();
        tap(0);
        pager.setCurrentItem(2);
        idle();
        assertEquals("Snow", ((TextView) sound(0).findViewById(R.id.txtSoundTitle)).getText().toString());
        // img3 carries a white SRC_ATOP filter once page 2 is current.
        assertEquals(new PorterDuffColorFilter(app().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) main.findViewById(R.id.img3)).getColorFilter());
        // The first tap on page 2 makes four sounds, with two from page 0 and one from page 1; the
        // second tap is refused, leaving four both on screen and in the database.
        tap(0, 1);
        assertEquals("You can not select more than 4 sounds.", ShadowToast.getTextOfLatestToast());
        assertEquals("4", count());
        assertEquals(4, new DatabaseHelper(app()).getSelectedSongs().size());
    }

    @Test
    public void customTimerStoresHoursAndMinutesAndPlayAfterTheEndCountsAgain() throws Exception {
        openSounds();
        tap(0);
        play();
        setCustomTimer(1, 30);
        // One hour thirty is stored as 90 minutes.
        assertEquals(90, new Preferences(app()).getTimer());
        Notification before = shadowOf(service).getLastForegroundNotification();
        idleFor(Duration.ofSeconds(1));
        // A second later the service has posted a new notification object, as the countdown
        // refreshes it.
        assertNotSame(before, shadowOf(service).getLastForegroundNotification());

        // A 0:01 timer replaces the 90-minute one. After a minute all players stop, and a
        // media-key press resumes them. A fresh minute then counts from the resume, so the mix
        // still plays at 59 s and stops at 60 s.
        setCustomTimer(0, 1);
        idleFor(Duration.ofMinutes(1));
        assertTrue(allPlaying(false));
        mediaKey(KeyEvent.ACTION_DOWN);
        assertTrue(allPlaying(true));
        idleFor(Duration.ofSeconds(59));
        assertTrue(allPlaying(true));
        idleFor(Duration.ofSeconds(1));
        assertTrue(allPlaying(false));
    }

    private void setCustomTimer(int hours, int minutes) {
        // txt5 opens a TimePickerDialog, and its positive button sets the picked hours and minutes
        // as the timer.
        timerChoice(R.id.txt5).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hours, minutes);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void mediaKeyTogglesAndDeleteStopsServiceTimerAndMix() throws Exception {
        openSounds();
        tap(0, 1);
        play();
        // Only ACTION_DOWN toggles: down pauses, up changes nothing, and down again resumes.
        mediaKey(KeyEvent.ACTION_DOWN);
        assertTrue(allPlaying(false));
        mediaKey(KeyEvent.ACTION_UP);
        assertTrue(allPlaying(false));
        mediaKey(KeyEvent.ACTION_DOWN);
        assertTrue(allPlaying(true));

        // Closing the timer dialog with relClose still leaves a sleep timer set, so the delete
        // below has one to cancel.
        timerChoice(R.id.relClose).performClick();
        idle();
        assertNotNull(MusicService.sleepTimer);
        MediaPlayer extra = MusicService.extraPlayers.get(0);
        send("com.example.relaxplayer.delete");
        assertEquals(MusicService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertNull(MusicService.sleepTimer);
        // END is the shadow state after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(extra).getState());
        assertTrue(MusicService.extraPlayers.isEmpty());
        assertTrue(PlayerState.isPaused);
        assertFalse(main.findViewById(R.id.btnPlayPause).isSelected());

        // The notification's tap intent opens MainActivity on the Sounds page, whose title is
        // checked below.
        Intent tapped = shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent();
        Robolectric.buildActivity(MainActivity.class, tapped).setup();
        idle();
        assertEquals(app().getString(R.string.drawer_sounds), MainActivity.titleView.getText().toString());
    }

    @Test
    public void aVolumeChangeWithNothingSelectedDropsTheReleasedPlayersOfAPlayingMix() throws Exception {
        main = startMain();
        // Stores under id 74 a saved mix of one sound at volume 50, and the full-screen player is
        // then opened with that id.
        new DatabaseHelper(app()).updateOtherAddedSound(74, "[{\"id\":5,\"name\":\"Fire\",\"raw\":\"fire\",\"img\":\"ic_fire\",\"volume\":50}]");
        Robolectric.buildActivity(FullScreenMusicPlayerActivity.class, new Intent(app(), FullScreenMusicPlayerActivity.class).putExtra("id", 74)).setup();
        idle();
        service = Robolectric.buildService(MusicService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1).get();
        shadowOf(MusicService.player).invokePreparedListener();
        idle();
        MainActivity.drawerList.performItemClick(MainActivity.drawerList.getChildAt(1), 1, 1);
        idle();
        // The Sounds page opens with nothing selected, yet shows play as selected because that mix
        // is playing.
        assertTrue(main.findViewById(R.id.btnPlayPause).isSelected());

        SeekBar volume = sound(0).findViewById(R.id.seekbar);
        // A volume change with no selection drops the extra players, while the main player stays
        // and still obeys pause.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        assertTrue(MusicService.extraPlayers.isEmpty());
        send("com.example.relaxplayer.pause");
        assertFalse(MusicService.player.isPlaying());
    }
}

