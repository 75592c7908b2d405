/*
 * Static state shared by the service, the receiver and the controller; MusicService.onStartCommand
 * installs and replaces the Handler fields.
 */
package com.garsatix.relaxsound.service;

import android.os.Handler;

import com.garsatix.relaxsound.model.SoundTrack;

public class PlayerState {
    public static boolean isPaused;
    public static Handler playbackHandler,countdownHandler;
    public static boolean isReady;
    public static Handler playHandler;
    public static int progress;
    public static int playCount;
    public static boolean timerExpired;
    public static SoundTrack currentTrack;
}
