/*
 * Holds one playable sound. MusicService turns its rawFileName into an android.resource URI, shows
 * its title in the notification and uses its imageFileName as the drawable name for the album art.
 * It also carries type, volume, id, a selection flag and an addedSounds string. Every field is a
 * primitive or a String, so a whole instance can go through Java serialization.
 */
package com.garsatix.relaxsound.model;

import java.io.Serializable;

public class SoundTrack implements Serializable {
    private int type;
    private int volume;
    private String title;
    private String rawFileName;
    private String imageFileName;
    private int id;
    private boolean selected;
    private String addedSounds;

    /**
     * Leaves every String null, every number 0 and selected false until the setters run. A track
     * built this way and played as is would give a path ending in /raw/null.
     */
    public SoundTrack() {
    }

    /**
     * Id, selected and addedSounds keep their defaults here: 0, false and null.
     */
    public SoundTrack(String title, String imageFileName, String rawFileName, int type, int volume) {
        this.title = title;
        this.imageFileName = imageFileName;
        this.rawFileName = rawFileName;
        this.type = type;
        this.volume = volume;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAddedSounds(String addedSounds) {
        this.addedSounds = addedSounds;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAddedSounds() {
        return addedSounds;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setRawFileName(String rawFileName) {
        this.rawFileName = rawFileName;
    }

    public String getRawFileName() {
        return rawFileName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public int getVolume() {
        return volume;
    }
}
