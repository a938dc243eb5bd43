/*
 * Pairs a folder name and modification time with the PhotoModel items under it; all field types
 * are Serializable, so an album can travel as one object.
 */
package com.ralmerex.video.photo.recovery.model.photos;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumPhoto implements Serializable {
    public String folderName;
    public long lastModified;
    public ArrayList<PhotoModel> photoList;

    public AlbumPhoto() {
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public ArrayList<PhotoModel> getListPhoto() {
        return this.photoList;
    }

    public String getStr_folder() {
        return this.folderName;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Keeps the given list reference itself; a null list is accepted and getListPhoto then returns
     * it unchanged.
     */
    public void setListPhoto(ArrayList<PhotoModel> photoList) {
        this.photoList = photoList;
    }

    public void setStr_folder(String folderName) {
        this.folderName = folderName;
    }
}
