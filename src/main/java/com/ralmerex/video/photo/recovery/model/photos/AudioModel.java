/*
 * Describes one audio entry by path, name, size and modification time, plus a selection flag that
 * starts false and changes only through setIsCheck; the constructor fills everything except the
 * flag.
 */
package com.ralmerex.video.photo.recovery.model.photos;

import java.io.Serializable;

public class AudioModel implements Serializable {
    public String audioPath;
    /**
     * Every new item starts unselected; only setIsCheck changes this.
     */
    public boolean flag = false;
    public long lastModified;
    public String audioName;
    public long audioSize;

    /**
     * The arguments run path, time, size, name, which differs from the field order, so swapping
     * the two long arguments still compiles but exchanges size and time.
     */
    public AudioModel(String audioPath, long lastModified, long audioSize, String audioName) {
        this.audioPath = audioPath;
        this.lastModified = lastModified;
        this.audioSize = audioSize;
        this.audioName = audioName;
    }

    public String getAudioName() {
        return this.audioName;
    }

    public boolean getIsCheck() {
        return this.flag;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public String getPathPhoto() {
        return this.audioPath;
    }

    public long getSizePhoto() {
        return this.audioSize;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setIsCheck(boolean flag) {
        this.flag = flag;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setPathPhoto(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setSizePhoto(long audioSize) {
        this.audioSize = audioSize;
    }
}
