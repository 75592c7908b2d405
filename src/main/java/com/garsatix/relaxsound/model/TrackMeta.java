package com.garsatix.relaxsound.model;

public class TrackMeta {
    int id;
    /**
     * Time and days start as empty strings, so the getters return null only after a setter
     * stores null.
     */
    String time="",days="";

    public String getTime() {
        return time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
