/*
 * Serializable bookmark record of a URL, a display name, an image string and a numeric id, exposed
 * both as public fields and through plain getters and setters.
 */
package com.ralmerex.video.photo.recovery.galleryvault.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MBookMarkDetail implements Serializable {

    public String bookMarkUrl;
    public String bookMarkName;
    /**
     * Spelled bookmarkId, with a lowercase m, unlike the other bookMark fields; its accessors use
     * the same spelling.
     */
    public int bookmarkId;
    public String bookMarkImage;

    public String getBookMarkUrl() {
        return bookMarkUrl;
    }

    public void setBookMarkUrl(String bookMarkUrl) {
        this.bookMarkUrl = bookMarkUrl;
    }

    public String getBookMarkName() {
        return bookMarkName;
    }

    public void setBookMarkName(String bookMarkName) {
        this.bookMarkName = bookMarkName;
    }

    public int getBookmarkId() {
        return bookmarkId;
    }

    public void setBookmarkId(int bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public String getBookMarkImage() {
        return bookMarkImage;
    }

    public void setBookMarkImage(String bookMarkImage) {
        this.bookMarkImage = bookMarkImage;
    }
}
