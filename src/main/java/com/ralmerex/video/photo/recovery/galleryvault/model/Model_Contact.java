/*
 * Plain holder for a contact's id, name and number, all kept as strings, with a getter and setter
 * for each. @Keep stops code shrinking from removing the class.
 */
package com.ralmerex.video.photo.recovery.galleryvault.model;

import androidx.annotation.Keep;

@Keep
public class Model_Contact {
    public String id;
    public String name;
    public String number;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
