/*
 * One video entry whose fields are all set in the constructor, with setIsCheck as the only setter.
 */
package com.ralmerex.video.photo.recovery.model.photos;

import java.io.Serializable;

/**
 * One video file entry; path and size reuse the photo-style accessor names, and the selection flag
 * starts false.
 */
public class VideoModel implements Serializable {
    public boolean isCheck = false;
    public long lastModified;
    public String videoPath;
    public long videoSize;
    /**
     * videoType and videoDuration have no getters and are read only through these public fields.
     */
    public String videoType;
    /**
     * Kept as a string; its format comes from the caller.
     */
    public String videoDuration;
    public String videoName;

    /**
     * The arguments come in this order: path, lastModified, size, type, duration, name, which is
     * not the order of the fields.
     */
    public VideoModel(String videoPath, long lastModified, long videoSize, String videoType, String videoDuration, String videoName) {
        this.videoPath = videoPath;
        this.lastModified = lastModified;
        this.videoSize = videoSize;
        this.videoType = videoType;
        this.videoDuration = videoDuration;
        this.videoName = videoName;
    }

    public boolean getIsCheck() {
        return this.isCheck;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public String getPathPhoto() {
        return this.videoPath;
    }

    public long getSizePhoto() {
        return this.videoSize;
    }

    public String getVideoName() {
        return this.videoName;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
