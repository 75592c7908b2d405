/*
 * Holds a track's id, title, icon resource id and selection flag. Only the selection can change
 * after construction, and trackId has no getter, so only code in this package can read it.
 */
package com.garsatix.relaxsound.model;

public class TrackEntry {
    int trackId;
    String title;
    int iconResId;
    boolean selected;

    public TrackEntry(int trackId, String title, int iconResId, boolean selected) {
        this.trackId = trackId;
        this.title = title;
        this.iconResId = iconResId;
        this.selected = selected;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }
}
