package com.garsatix.relaxsound.model;

/**
 * Mutable bean. Until set, genre, artist and title are null and count and volume are 0, so callers
 * must handle unset values.
 */
public class SoundDetail {
    private String genre;
    private int count;
    private String artist;
    private String title;
    private int volume;

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTitle() {
        return title;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getArtist() {
        return artist;
    }

    public String getGenre() {
        return genre;
    }
}
