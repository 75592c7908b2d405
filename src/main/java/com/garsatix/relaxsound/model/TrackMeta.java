package com.garsatix.relaxsound.model;

public class TrackMeta {
    int index;
    /**
     * Album and artist start as empty strings, so the getters return null only after a setter
     * stores null.
     */
    String album="",artist="";

    public String getAlbum() {
        return album;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }
}
