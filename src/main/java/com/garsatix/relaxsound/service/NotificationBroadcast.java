/*
 * Turns media-button key presses and the notification's custom actions into playback requests.
 * Play and pause go through PlaybackController, which posts to MusicService's handler. The delete
 * action instead tears playback down directly: it stops the service, closes the full-screen
 * player, cancels the sleep timer and releases the extra players.
 */
package com.garsatix.relaxsound.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.garsatix.relaxsound.FullScreenMusicPlayerActivity;
import com.garsatix.relaxsound.sounds.SoundFragment;
import com.garsatix.relaxsound.widget.DebugLog;

import java.util.ArrayList;

public class NotificationBroadcast extends BroadcastReceiver {

    public NotificationBroadcast() {

    }

    /**
     * Returns the fully qualified class name, which MusicService uses to build the ComponentName
     * for media-button registration.
     */
    public String getReceiverName() {
        return this.getClass().getName();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        DebugLog.logError("onNotificationReceive", " ---> " + intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON));

        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {

            KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);

            assert event != null;
            // Only the key-down event acts, so one press toggles playback once even though the up
            // event is delivered too.
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return;

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // The headset button and play/pause key toggle playback based on
                    // PlayerState.isPaused.
                    if (PlayerState.isPaused) {
                        PlaybackController.play(context);
                    } else {
                        PlaybackController.pause(context);
                    }
                    break;
                // Separate play, pause and stop keys are ignored.
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP:
                default:
                    break;
            }
        } else {
            // These actions come from the notification buttons wired in
            // MusicService.bindNotificationButtons.
            switch (intent.getAction()) {

                case "com.example.relaxplayer.play":
                    PlaybackController.play(context);
                    break;

                case "com.example.relaxplayer.pause":
                    PlaybackController.pause(context);
                    break;

                // Stops the service, cancels the sleep timer, pauses and releases the extra
                // players and replaces their list.
                case "com.example.relaxplayer.delete":

                    context.stopService(new Intent(context, MusicService.class));
                    PlayerState.isPaused = true;
                    if (FullScreenMusicPlayerActivity.instance != null) {
                        FullScreenMusicPlayerActivity.instance.finish();
                    }


                    if (MusicService.sleepTimer != null) {
                        MusicService.sleepTimer.cancel();
                        MusicService.sleepTimer = null;
                    }

                    for (int i = 0; i < MusicService.extraPlayers.size(); i++) {
                        MusicService.extraPlayers.get(i).pause();
                        MusicService.extraPlayers.get(i).release();
                    }
                    // A new empty list means the released players are not started again by later
                    // play messages or by playSource.
                    MusicService.extraPlayers = new ArrayList<MediaPlayer>();

                    if (MusicService.useMainActivity) {
                        SoundFragment.playPauseButton.setSelected(false);
                    }
                    break;
            }
        }
    }
}
