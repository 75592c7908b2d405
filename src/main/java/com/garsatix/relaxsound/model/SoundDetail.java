package com.garsatix.relaxsound.model;

/**
 * Mutable bean. Until set, rawFileName, imageFileName and title are null and id and volume are 0,
 * so callers must handle unset values.
 */
public class SoundDetail {
    private String rawFileName;
    private int id;
    private String imageFileName;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public String getTitle() {
        return title;
    }

    public void setRawFileName(String rawFileName) {
        this.rawFileName = rawFileName;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public String getRawFileName() {
        return rawFileName;
    }
}
