/*
 * Plays one stored sound together with its saved mix on a full-screen page and keeps a play/pause
 * button in step with playback. onCreate records this screen in static fields and loads the track
 * from DatabaseHelper. Unless the screen was opened from the notification, onCreate then calls
 * playSound, which sets PlayerState, rebuilds MusicService.extraPlayers and restarts MusicService.
 * PlaybackController handles the button, while the static updatePlaybackUi and refreshSounds and
 * the PlaybackListener callbacks let other code reach whichever screen is open. onDestroy clears
 * the statics only when they still point at this screen.
 */
package com.garsatix.relaxsound;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsatix.relaxsound.database.DatabaseHelper;
import com.garsatix.relaxsound.model.SoundDetail;
import com.garsatix.relaxsound.model.SoundTrack;
import com.garsatix.relaxsound.service.MusicService;
import com.garsatix.relaxsound.service.PlaybackController;
import com.garsatix.relaxsound.service.PlaybackListener;
import com.garsatix.relaxsound.service.PlayerState;
import com.garsatix.relaxsound.service.ServiceUtils;
import com.garsatix.relaxsound.widget.AppUtils;

import java.io.IOException;

/**
 * Plays one sound (the "id" extra) full screen, mixed with the sounds stored for it. MusicService
 * plays the sound itself and the extra players; the static fields let the service, the receiver
 * and MoreSoundActivity reach the open screen.
 */
public class FullScreenMusicPlayerActivity extends AppCompatActivity implements PlaybackListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no screen is open; the
     * static helpers below check for that before use.
     */
    public static FullScreenMusicPlayerActivity instance;
    public static TextView timerText;
    public static PlaybackListener playbackListener;
    private Button playPauseButton;
    private int soundId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_player);
        instance = this;
        playbackListener = this;
        // With no "id" extra, the default 0 is used as the sound id.
        soundId = getIntent().getIntExtra("id", 0);
        SoundTrack song = new DatabaseHelper(this).getSong(soundId);
        ((TextView) findViewById(R.id.txtTitle)).setText(song.getTitle());
        ((ImageView) findViewById(R.id.img)).setImageDrawable(AppUtils.getDrawableByName(song.getImageFileName(), this));
        timerText = findViewById(R.id.txtTime);
        playPauseButton = findViewById(R.id.btnPlayPause);
        playPauseButton.setOnClickListener(v -> {
            // The shared PlayerState.isPaused decides the action. The click itself never changes
            // the button's selected state, which only changes later through updatePlaybackUi or
            // the listener callbacks.
            if (PlayerState.isPaused) {
                PlaybackController.play(this);
            } else {
                PlaybackController.pause(this);
            }
        });
        findViewById(R.id.btnMoreSound).setOnClickListener(v ->
                startActivity(new Intent(this, MoreSoundActivity.class).putExtra("id", soundId)));
        findViewById(R.id.relClose).setOnClickListener(v -> finish());
        // From the notification the screen only shows what is already playing.
        if (!getIntent().hasExtra("isFromNotification")) {
            playSound();
        }
        updatePlaybackUi();
    }

    @Override
    protected void onDestroy() {
        // A newer screen may already have replaced these statics before this one is destroyed.
        // Clearing them without this check would cut the service and MoreSoundActivity off from
        // the screen that is actually open.
        if (instance == this) {
            instance = null;
            timerText = null;
            playbackListener = null;
        }
        super.onDestroy();
    }

    /**
     * Makes this sound the current track, rebuilds the extra players from its stored mix and
     * restarts MusicService, which plays them all.
     */
    private void playSound() {
        MusicService.useMainActivity = false;
        // The track and isPaused are set before the service is started below, so the service sees
        // the new state when it runs.
        PlayerState.currentTrack = new DatabaseHelper(this).getSong(soundId);
        PlayerState.isPaused = false;
        // Old players are released before the list is cleared. Clearing alone would drop the
        // references while the players still held their media resources.
        for (MediaPlayer player : MusicService.extraPlayers) {
            player.pause();
            player.release();
        }
        MusicService.extraPlayers.clear();
        // Each stored sound gets its own looping player. A sound whose resource cannot be opened
        // is logged and left out, and the rest of the mix still plays.
        for (SoundDetail detail : new DatabaseHelper(this).getAddedSounds(soundId).values()) {
            try {
                MediaPlayer mediaPlayer = new MediaPlayer();
                Uri uri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + detail.getRawFileName());
                // The same curve as SoundFragment.startPlayback: levels 0 to 99 give gains 0.0 to 1.0.
                float volume = (float) (1 - (Math.log(100 - detail.getVolume()) / Math.log(100)));
                mediaPlayer.setDataSource(this, uri);
                mediaPlayer.setVolume(volume, volume);
                // prepare() runs synchronously, so every player in the list is ready before the
                // service is started.
                mediaPlayer.prepare();
                mediaPlayer.setLooping(true);
                MusicService.extraPlayers.add(mediaPlayer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
        // A running service is stopped first, so the start below begins it again with the new
        // track and the new player list.
        if (ServiceUtils.isServiceRunning(MusicService.class.getName(), getApplicationContext())) {
            getApplicationContext().stopService(serviceIntent);
        }
        // From Android 8, an app in the background must use startForegroundService, and the
        // service must then call startForeground within the system's time limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplicationContext().startForegroundService(serviceIntent);
        } else {
            getApplicationContext().startService(serviceIntent);
        }
    }

    /**
     * Shows PlayerState.isPaused on the open screen's play/pause button; does nothing when closed.
     */
    public static void updatePlaybackUi() {
        if (instance != null) {
            // Selected means playing.
            instance.playPauseButton.setSelected(!PlayerState.isPaused);
        }
    }

    /**
     * Plays the open screen's sound again with the mix now stored.
     */
    public static void refreshSounds() {
        if (instance != null) {
            // Besides rebuilding the mix, this resets the current track to this screen's sound and
            // clears isPaused, so a paused mix starts playing again.
            instance.playSound();
        }
    }

    @Override
    public void onPlaybackStarted() {
        // These callbacks set the button directly instead of reading PlayerState.isPaused as
        // updatePlaybackUi does.
        playPauseButton.setSelected(true);
    }

    @Override
    public void onPlaybackPaused() {
        playPauseButton.setSelected(false);
    }
}
