/*
 * Serializable history record with an id, a name, a date, a URL and an image string, exposed as
 * public fields and through plain getters and setters.
 */
package com.ralmerex.video.photo.recovery.galleryvault.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MHistoryDetail implements Serializable {

    public int historyId;
    public String historyName;
    /**
     * Held as a String, so sorting entries by it follows text order rather than time order unless
     * the stored format sorts the same way.
     */
    public String historyDate;
    public String historyUrl;
    public String historyImage;

    public int getHistoryId() {
        return historyId;
    }

    public void setHistoryId(int historyId) {
        this.historyId = historyId;
    }

    public String getHistoryName() {
        return historyName;
    }

    public void setHistoryName(String historyName) {
        this.historyName = historyName;
    }

    public String getHistoryDate() {
        return historyDate;
    }

    public void setHistoryDate(String historyDate) {
        this.historyDate = historyDate;
    }

    public String getHistoryUrl() {
        return historyUrl;
    }

    public void setHistoryUrl(String historyUrl) {
        this.historyUrl = historyUrl;
    }

    public String getHistoryImage() {
        return historyImage;
    }

    public void setHistoryImage(String historyImage) {
        this.historyImage = historyImage;
    }
}
