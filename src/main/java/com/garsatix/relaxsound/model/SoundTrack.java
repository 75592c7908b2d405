package com.garsatix.relaxsound.model;

import java.io.Serializable;

/**
 * Serializable, so instances can travel in an Intent or Bundle. No serialVersionUID is declared,
 * so adding or changing fields changes the computed serial form.
 */
public class SoundTrack implements Serializable {
    private int duration;
    private int trackNumber;
    private String title;
    private String album;
    private String artist;
    /**
     * Neither constructor sets this. MusicService sends it as the "id" extra of the notification
     * tap Intent.
     */
    private int position;
    private boolean playing;
    private String uri;

    public SoundTrack() {
    }

    /**
     * Position, playing and uri keep their defaults here: 0, false and null.
     */
    public SoundTrack(String title, String artist, String album, int duration, int trackNumber) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
        this.trackNumber = trackNumber;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getUri() {
        return uri;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getArtist() {
        return artist;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbum() {
        return album;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public int getTrackNumber() {
        return trackNumber;
    }
}
