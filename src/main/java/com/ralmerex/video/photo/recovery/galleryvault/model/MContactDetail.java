/*
 * Serializable holder for one contact's id, name, number and recycle date, kept as plain fields
 * with a getter and setter for each. The no-argument constructor leaves the id at 0 and the
 * strings null.
 */
package com.ralmerex.video.photo.recovery.galleryvault.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MContactDetail implements Serializable {
    public int contactId;
    public String contactName;
    public String contactNumber;
    public String recycleDate;

    public MContactDetail() {
    }

    public int getContactId() {
        return this.contactId;
    }

    public String getContactName() {
        return this.contactName;
    }

    public String getContactNumber() {
        return this.contactNumber;
    }

    public String getRecycleDate() {
        return this.recycleDate;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setRecycleDate(String recycleDate) {
        this.recycleDate = recycleDate;
    }
}
