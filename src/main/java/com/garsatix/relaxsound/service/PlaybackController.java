/*
 * Sends play, pause and countdown requests to MusicService as messages carrying resource strings;
 * the service's handlers compare them ignoring case. Play and pause first notify the full-screen
 * player's listener, if one is set. When the service has not installed its handlers yet, the send
 * throws, the exception is printed and the request is dropped.
 */
package com.garsatix.relaxsound.service;

import android.content.Context;

import com.garsatix.relaxsound.FullScreenMusicPlayerActivity;
import com.garsatix.relaxsound.R;

public class PlaybackController {

    private static void sendPlaybackMessage(String playback) {
        try {
            // Message what is always 0; the service tells the requests apart only by the string in
            // obj.
            PlayerState.playbackHandler.sendMessage(PlayerState.playbackHandler.obtainMessage(0, playback));
        }catch (Exception ex){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
        }
    }

    public static void play(Context context) {
        if (FullScreenMusicPlayerActivity.playbackListener != null) {
            FullScreenMusicPlayerActivity.playbackListener.onPlaybackStarted();
        }
        sendPlaybackMessage(context.getResources().getString(R.string.play));
    }

    private static void sendCountdownMessage(String countdown) {
        try {
            PlayerState.countdownHandler.sendMessage(PlayerState.countdownHandler.obtainMessage(0, countdown));
        }catch (Exception ex){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
        }
    }

    public static void startCountdown(Context context) {
        sendCountdownMessage(context.getResources().getString(R.string.countdown));
    }

    public static void pause(Context context) {
        if (FullScreenMusicPlayerActivity.playbackListener != null) {
            FullScreenMusicPlayerActivity.playbackListener.onPlaybackPaused();
        }
        sendPlaybackMessage(context.getResources().getString(R.string.pause));
    }

}
