package com.garsatix.relaxsound.model;

/**
 * There are no setters, so the fields are fixed at construction. categoryId is stored but has no
 * getter.
 */
public class SoundRef {
    private String imageFileName;
    private int categoryId;
    private String name;

    public SoundRef(int categoryId,String name,String imageFileName) {
        this.categoryId=categoryId;
		this.name=name;
        this.imageFileName=imageFileName;
    }
	
	public String getName() {
        return name;
    }

    public String getImageFileName() {
        return imageFileName;
    }
}
