/*
 * Bundles a folder name and modification time with a list of VideoModel items; the list getter and
 * setter keep photo-style names although they hold videos.
 */
package com.ralmerex.video.photo.recovery.model.photos;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumVideo implements Serializable {
    public String folderName;
    public long lastModified;
    public ArrayList<VideoModel> videoList;

    public AlbumVideo() {
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public ArrayList<VideoModel> getListPhoto() {
        return this.videoList;
    }

    public String getStr_folder() {
        return this.folderName;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Stores the reference passed in without copying, so the album and the caller share one list.
     */
    public void setListPhoto(ArrayList<VideoModel> videoList) {
        this.videoList = videoList;
    }

    public void setStr_folder(String folderName) {
        this.folderName = folderName;
    }
}
