/*
 * Plain holder for a restaurant's name, summary, image and id, set only through the constructor
 * and exposed read-only.
 */
package com.selreza.android.model.Item;

public class RestaurantModelItem {
    private String resImg;
    private String resName;
    private String resSummary;
    private String resId;

    /**
     * Arguments arrive as name, summary, image, id, which is not the field declaration order.
     */
    public RestaurantModelItem(String resName, String resSummary, String resImg, String resId) {
        this.resImg = resImg;
        this.resName = resName;
        this.resSummary = resSummary;
        this.resId = resId;
    }

    /*
     * geters & seters
     */

    public String getResName() {
        return resName;
    }

    public String getResSummary() {
        return resSummary;
    }

    public String getResId() {
        return resId;
    }

    public String getResImg() {
        return resImg;
    }


}
