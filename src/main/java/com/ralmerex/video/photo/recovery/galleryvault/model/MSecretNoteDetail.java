/*
 * Holds one secret note as a plain serializable record whose getters and setters read or overwrite
 * the public fields directly, with no checks. @Keep stops code shrinking from removing or renaming
 * the class, so access by name keeps working.
 */
package com.ralmerex.video.photo.recovery.galleryvault.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MSecretNoteDetail implements Serializable {
    public String data;
    public String date;
    public String recycleDate;
    public int secretNoteId;
    public String title;

    /**
     * Leaves every String field null and secretNoteId at 0 until the setters run.
     */
    public MSecretNoteDetail() {
    }

    public String getData() {
        return this.data;
    }

    public String getDate() {
        return this.date;
    }

    public String getRecycleDate() {
        return this.recycleDate;
    }

    public int getSecretNoteId() {
        return this.secretNoteId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRecycleDate(String recycleDate) {
        this.recycleDate = recycleDate;
    }

    public void setSecretNoteId(int secretNoteId) {
        this.secretNoteId = secretNoteId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
