/*
 * Holds one ad placement's settings as Gson reads or writes them in JSON: a placement name, three
 * ID strings and a timer value. Each field is bound to a snake_case key by @SerializedName and is
 * reached through plain getters and setters.
 */
package com.jaltanix.customadstimer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdTimerIdsModel {

    @Expose
    @SerializedName("google_id_1")
    private String googleId1;
    @Expose
    @SerializedName("google_id_2")
    private String googleId2;
    @Expose
    @SerializedName("google_id_3")
    private String googleId3;
    @Expose
    @SerializedName("placement_name")
    private String placementName;
    /**
     * The timer is kept as a string, not a number, so any caller that needs a duration must parse
     * it and handle a null or non-numeric value itself.
     */
    @Expose
    @SerializedName("timer")
    private String timer;

    public String getGoogleId1() {
        return googleId1;
    }

    public String getGoogleId2() {
        return googleId2;
    }

    public String getGoogleId3() {
        return googleId3;
    }

    public String getPlacementName() {
        return placementName;
    }

    public String getTimer() {
        return timer;
    }

    public void setGoogleId1(String googleId1) {
        this.googleId1 = googleId1;
    }

    public void setGoogleId2(String googleId2) {
        this.googleId2 = googleId2;
    }

    public void setGoogleId3(String googleId3) {
        this.googleId3 = googleId3;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }


}
