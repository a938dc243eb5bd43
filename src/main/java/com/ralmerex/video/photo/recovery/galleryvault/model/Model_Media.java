/*
 * Describes one media item as a mutable record, filled through setters and read through getters.
 * It holds text fields for location, naming, dates and size, an optional list of strings and a
 * decoded thumbnail. No constructor is declared, so Java's default one leaves every field null.
 */
package com.ralmerex.video.photo.recovery.galleryvault.model;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class Model_Media implements Serializable {
    public String addeddate;
    public String duration;
    public String folder;
    /**
     * Duration and length are kept as Strings, so no numeric format or range is enforced here.
     */
    public String length;
    public ArrayList<String> photoList;
    public String modifieddate;
    public String name;
    public String path;
    /**
     * Holds the thumbnail as an in-memory Bitmap rather than as a path, and it stays null until
     * setThumb is called.
     */
    public Bitmap thumb;

    public String getAddeddate() {
        return this.addeddate;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getFolder() {
        return this.folder;
    }

    public String getLength() {
        return this.length;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the result also
     * change this object; setListPhoto likewise keeps the caller's own list.
     */
    public ArrayList<String> getListPhoto() {
        return this.photoList;
    }

    public String getModifieddate() {
        return this.modifieddate;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public Bitmap getThumb() {
        return this.thumb;
    }

    public void setAddeddate(String addeddate) {
        this.addeddate = addeddate;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setListPhoto(ArrayList<String> photoList) {
        this.photoList = photoList;
    }

    public void setModifieddate(String modifieddate) {
        this.modifieddate = modifieddate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }
}
