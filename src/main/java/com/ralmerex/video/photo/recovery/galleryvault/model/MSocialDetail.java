/*
 * Holds one stored social account entry as a plain serializable record: each getter returns its
 * field as is, and each setter overwrites it with no validation or copying. @Keep keeps the class
 * and its members through code shrinking, so access by name still finds them.
 */
package com.ralmerex.video.photo.recovery.galleryvault.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MSocialDetail implements Serializable {
    public String recycleDate;
    public String socialAcName;
    public String socialAcPassword;
    public String socialAcType;
    public String socialEmailUserId;
    public int socialId;

    /**
     * Creates an empty entry in which the five String fields start null and socialId starts at 0,
     * so callers must set them before use.
     */
    public MSocialDetail() {
    }

    public String getRecycleDate() {
        return this.recycleDate;
    }

    public String getSocialAcName() {
        return this.socialAcName;
    }

    public String getSocialAcPassword() {
        return this.socialAcPassword;
    }

    public String getSocialAcType() {
        return this.socialAcType;
    }

    public String getSocialEmailUserId() {
        return this.socialEmailUserId;
    }

    public int getSocialId() {
        return this.socialId;
    }

    public void setRecycleDate(String recycleDate) {
        this.recycleDate = recycleDate;
    }

    public void setSocialAcName(String socialAcName) {
        this.socialAcName = socialAcName;
    }

    public void setSocialAcPassword(String socialAcPassword) {
        this.socialAcPassword = socialAcPassword;
    }

    public void setSocialAcType(String socialAcType) {
        this.socialAcType = socialAcType;
    }

    public void setSocialEmailUserId(String socialEmailUserId) {
        this.socialEmailUserId = socialEmailUserId;
    }

    public void setSocialId(int socialId) {
        this.socialId = socialId;
    }
}
