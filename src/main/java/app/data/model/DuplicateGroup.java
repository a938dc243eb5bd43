package app.data.model;

import java.util.ArrayList;

/**
 * Files of equal size and content found by the deep scan, shown under one header.
 */
public class DuplicateGroup {
    public String name;
    /**
     * Null until setFiles is called. getFiles hands out this same list, so changes to it show in
     * the group.
     */
    private ArrayList<DuplicateFile> files;

    public ArrayList<DuplicateFile> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<DuplicateFile> files) {
        this.files = files;
    }
}
