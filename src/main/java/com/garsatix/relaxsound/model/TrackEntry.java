package com.garsatix.relaxsound.model;

/**
 * Plain holder for one track row. The fields are package-private, so other classes in this package
 * can read them without the getters.
 */
public class TrackEntry {
    int trackId;
    String title;
    int duration;
    boolean favorite;

    public TrackEntry(int trackId, String title, int duration, boolean favorite) {
        this.trackId = trackId;
        this.title = title;
        this.duration = duration;
        this.favorite = favorite;
    }

    public int getDuration() {
        return duration;
    }

    public void setSelected(boolean favorite) {
        this.favorite = favorite;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
