/*
 * Holds one review record: an app id, a rating, a device name and review text, all private and
 * reached only through getters and setters; it is Serializable and holds only ints and Strings.
 */
package com.ralmerex.video.photo.recovery.model.photos;

import java.io.Serializable;

public class subModel  implements Serializable {
    private String device_name;
    private int app_id,rating;
    private String review;
    public subModel(int app_id, int rating, String device_name, String review) {
        this.app_id=app_id;
        this.rating=rating;
        this.device_name=device_name;
        this.review=review;
    }

    public int getAppID(){
        return app_id;
    }
    public String getDeviceName(){
        return device_name;
    }
    public int getRating(){
        return rating;
    }
    public String getReview(){
        return review;
    }

    public void setAppID(int appID){
        app_id=appID;
    }
    public void setDeviceName(String deviceName){
        device_name=deviceName;
    }
    /**
     * No range is enforced, so any int, including zero or a negative value, is stored as given.
     */
    public void setRating(int rating){
        this.rating=rating;
    }
    public void setReview(String review){
        this.review=review;
    }


}
