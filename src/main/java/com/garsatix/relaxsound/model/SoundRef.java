package com.garsatix.relaxsound.model;

/**
 * There are no setters, so the fields are fixed at construction. resId is stored but has no
 * getter.
 */
public class SoundRef {
    private String path;
    private int resId;
    private String name;

    public SoundRef(int resId,String name,String path) {
        this.resId=resId;
		this.name=name;
        this.path=path;
    }
	
	public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
