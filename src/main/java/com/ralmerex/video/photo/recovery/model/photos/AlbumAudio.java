/*
 * Groups audio items under one folder name and a modification time; because AudioModel is also
 * Serializable, a whole group can be passed as one object.
 */
package com.ralmerex.video.photo.recovery.model.photos;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumAudio implements Serializable {
    public ArrayList<AudioModel> audioList;
    public String folderName;
    public long lastModiFied;

    public AlbumAudio() {
    }

    public long getLastModified() {
        return this.lastModiFied;
    }

    public ArrayList<AudioModel> getListPhoto() {
        return this.audioList;
    }

    public String getStr_folder() {
        return this.folderName;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list show through
     * getListPhoto.
     */
    public void setListPhoto(ArrayList<AudioModel> audioList) {
        this.audioList = audioList;
    }

    public void setLastModified(long lastModified) {
        this.lastModiFied = lastModified;
    }

    public void setStr_folder(String folderName) {
        this.folderName = folderName;
    }
}
