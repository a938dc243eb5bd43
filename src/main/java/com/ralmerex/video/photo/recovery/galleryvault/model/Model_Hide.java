/*
 * Plain holder that pairs a name with a path; both are strings with a getter and setter.
 */
package com.ralmerex.video.photo.recovery.galleryvault.model;

import androidx.annotation.Keep;

@Keep
public class Model_Hide {
    public String name;
    public String path;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
