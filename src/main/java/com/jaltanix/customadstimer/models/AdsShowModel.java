/*
 * Gson-mapped pair of a placement name and its show value, both kept as strings under the JSON
 * keys placement_name and show.
 */
package com.jaltanix.customadstimer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdsShowModel {

    @Expose
    @SerializedName("placement_name")
    private String placementName;
    /**
     * show stays a raw string, and nothing here converts it to a boolean.
     */
    @Expose
    @SerializedName("show")
    private String show;

    public String getPlacementName() {
        return placementName;
    }

    public String getShow() {
        return show;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public void setShow(String show) {
        this.show = show;
    }

}
