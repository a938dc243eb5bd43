/*
 * Serializable row describing one media file or folder, holding its content type, a directory
 * code, old and new paths and file names, display and encrypted child folder names, and an
 * optional id, date and recycle path. The static ints are the codes stored in contentType and
 * isDirectory. The full constructor fills the path and naming details, and id, date and
 * recyclepath are left to setters.
 */
package com.ralmerex.video.photo.recovery.galleryvault.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MMedia implements Serializable {
    /**
     * contentType codes are VIDEO 1, PHOTO 2, AUDIO 3, DOCUMENT 4 and RECYCLE 5, and isDirectory
     * codes are DIR_FOLDER 1 and DIR_FILE 2, so the value 2 means photo in one field and file in
     * the other. These are static but not final, so assigning one changes it for every user.
     */
    public static int AUDIO_CONTENT = 3;
    public static int DIR_FILE = 2;
    public static int DIR_FOLDER = 1;
    public static int DOCUMENT_CONTENT = 4;
    public static int PHOTO_CONTENT = 2;
    public static int RECYCLE_CONTENT = 5;
    public static int VIDEO_CONTENT = 1;

    /**
     * Both names start as the empty string; the full constructor overwrites them with its
     * arguments, null included.
     */
    public String childFolderEncryptName = "";
    public String childFolderShowName = "";
    public int contentType;
    public String date;
    public int id;
    /**
     * An int code, DIR_FOLDER or DIR_FILE, not a boolean.
     */
    public int isDirectory;
    public String newFileName;
    public String newPath;
    public String oldFileName;
    public String oldPath;
    public String recyclepath;

    public MMedia(int contentType, int isDirectory, String oldPath, String oldFileName, String newPath, String newFileName, String childFolderShowName, String childFolderEncryptName) {
        this.contentType = contentType;
        this.isDirectory = isDirectory;
        this.oldPath = oldPath;
        this.oldFileName = oldFileName;
        this.newPath = newPath;
        this.newFileName = newFileName;
        this.childFolderShowName = childFolderShowName;
        this.childFolderEncryptName = childFolderEncryptName;
    }

    /**
     * Leaves every field at its default, with the two child folder names kept as empty strings,
     * for filling through setters.
     */
    public MMedia() {
    }

    public String getChildFolderEncryptName() {
        return this.childFolderEncryptName;
    }

    public void setChildFolderEncryptName(String childFolderEncryptName) {
        this.childFolderEncryptName = childFolderEncryptName;
    }

    public int getIsDirectory() {
        return this.isDirectory;
    }

    public void setIsDirectory(int directory) {
        this.isDirectory = directory;
    }

    public String getNewFileName() {
        return this.newFileName;
    }

    public void setNewFileName(String newFileName) {
        this.newFileName = newFileName;
    }

    public String getNewPath() {
        return this.newPath;
    }

    public void setNewPath(String newPath) {
        this.newPath = newPath;
    }

    public int getContentType() {
        return this.contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getOldPath() {
        return this.oldPath;
    }

    public void setOldPath(String oldPath) {
        this.oldPath = oldPath;
    }

    public String getOldFileName() {
        return this.oldFileName;
    }

    public void setOldFileName(String oldFileName) {
        this.oldFileName = oldFileName;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRecyclepath() {
        return this.recyclepath;
    }

    public void setRecyclepath(String recyclepath) {
        this.recyclepath = recyclepath;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getChildFolderShowName() {
        return this.childFolderShowName;
    }

    public void setChildFolderShowName(String childFolderShowName) {
        this.childFolderShowName = childFolderShowName;
    }
}
