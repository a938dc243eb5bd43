/*
 * Serializable record of a saved email login, holding an id, a label name, the address, the
 * password and a recycleDate, as public fields with plain getters and setters.
 */
package com.ralmerex.video.photo.recovery.galleryvault.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MEmailDetail implements Serializable {

    public int emailId;
    public String emailName;
    public String emailAddress;
    public String emailPassword;
    /**
     * A String, not a date type, so its format and any empty or null value are set by the code
     * that fills it.
     */
    public String recycleDate;

    public String getRecycleDate() {
        return recycleDate;
    }

    public void setRecycleDate(String recycleDate) {
        this.recycleDate = recycleDate;
    }

    public int getEmailId() {
        return emailId;
    }

    public void setEmailId(int emailId) {
        this.emailId = emailId;
    }

    public String getEmailName() {
        return emailName;
    }

    public void setEmailName(String emailName) {
        this.emailName = emailName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getEmailPassword() {
        return emailPassword;
    }

    public void setEmailPassword(String emailPassword) {
        this.emailPassword = emailPassword;
    }
}
