/*
 * Describes one photo entry by path, name, size and modification time, with an isCheck selection
 * flag that starts false; its accessor names (getPathPhoto, getSizePhoto, getIsCheck) match
 * AudioModel's.
 */
package com.ralmerex.video.photo.recovery.model.photos;

import java.io.Serializable;

public class PhotoModel implements Serializable {
    public boolean isCheck = false;
    public long lastModified;
    public String photoName;
    public String photoPath;
    public long photoSize;

    /**
     * Takes path, time, size, name in that order, and the two long arguments sit side by side, so
     * swapping them compiles without complaint; isCheck is not set here and stays false.
     */
    public PhotoModel(String photoPath, long lastModified, long photoSize, String photoName) {
        this.photoPath = photoPath;
        this.lastModified = lastModified;
        this.photoSize = photoSize;
        this.photoName = photoName;
    }

    public boolean getIsCheck() {
        return this.isCheck;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public String getPathPhoto() {
        return this.photoPath;
    }

    public String getPhotoName() {
        return this.photoName;
    }

    public long getSizePhoto() {
        return this.photoSize;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setPathPhoto(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setSizePhoto(long photoSize) {
        this.photoSize = photoSize;
    }
}
