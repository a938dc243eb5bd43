package app.data.model;

import java.io.File;

/**
 * One file of a duplicate group. A new entry starts selected for deletion; FileTypes gives its type.
 */
public class DuplicateFile {
    public File file;
    /**
     * Starts true, so a file nobody unticks is part of the delete.
     */
    public boolean selected = true;
    /**
     * Zero until setFileType is called.
     */
    private int fileType;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int fileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
