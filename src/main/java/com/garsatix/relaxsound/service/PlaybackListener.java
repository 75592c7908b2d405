/*
 * Lets playback code report start and pause to the open player screen through
 * FullScreenMusicPlayerActivity.playbackListener.
 */
package com.garsatix.relaxsound.service;

/**
 * Told when playback starts or pauses; FullScreenMusicPlayerActivity shows it on its play/pause
 * button.
 */
public interface PlaybackListener {
    void onPlaybackStarted();

    void onPlaybackPaused();
}
