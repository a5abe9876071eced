/*
 * Builds a restaurant record on top of PoiModelItem from a JSON object that either holds the
 * restaurant fields directly or nests them under "restinfo", plus a dish array under "list" or
 * "dishlist". parseJson fills the inherited id, name, nameOrigin, lat and lng fields together with
 * this class's address, contact, cost, image and text fields, and turns each dish element into a
 * DishDetailModelItem. isFirst, isLast and Km are never read from JSON; they change only through
 * their setters.
 */
package com.selreza.android.model.Item;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestaurantDetailModelItem extends PoiModelItem {

    private boolean isFirst;
    private double Km;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private String label;

    public double getKm() {
        return Km;
    }

    public void setKm(double km) {
        Km = km;
    }

    public void setFirst(boolean aFirst) {
        isFirst = aFirst;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setLast(boolean aFirst) {
        isLast = aFirst;
    }

    public boolean isLast() {
        return isLast;
    }

    private boolean isLast;
    private String restDesc;
    private String imgUrl;
    private String restSummary;
    private String restAddress;
    private String restPhone;
    private String restAddressE;
    private String restCover;
    private String cityid;
    private boolean inChina;
    private String openTime;
    private String reason;
    private String cost;
    private ArrayList<String> restImgs;

    private String guide;
    private String emailurl;


    /**
     * Dish entries collected by parseJson; getDishList and getdishList both return this same list
     * object.
     */
    ArrayList<DishDetailModelItem> dishList = new ArrayList<DishDetailModelItem>();

    /**
     * parseJson does nothing for a null argument, and its boolean result is ignored here.
     */
    public RestaurantDetailModelItem(JSONObject jsonObj) {
        this.parseJson(jsonObj);
    }

    /*
     * geters & seters
     */

    public ArrayList<DishDetailModelItem> getDishList() {
        return dishList;
    }

    public String getRestDesc() {
        return restDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRestSummary() {
        return restSummary;
    }

    public String getRestAddress() {
        return restAddress;
    }

    public String getRestPhone() {
        return restPhone;
    }


    public String getRestAddressE() {
        return restAddressE;
    }

    public String getRestCover() {
        return restCover;
    }

    public String getCityid() {
        return cityid;
    }

    public boolean isInChina() {
        return inChina;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getReason() {
        return reason;
    }

    public String getCost() {
        return cost;
    }

    public ArrayList<String> getRestImgs() {
        return restImgs;
    }

    public ArrayList<DishDetailModelItem> getdishList() {
        return dishList;
    }


    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getEmailurl() {
        return emailurl;
    }

    public void setEmailurl(String emailurl) {
        this.emailurl = emailurl;
    }

    @Override
    public boolean parseJson(JSONObject jsonObj) {
        // Stays false only when jsonObj is null; any other input returns true, even if an
        // exception cut the parsing short.
        boolean result = false;

        if (jsonObj != null) {
            try {
                JSONArray data1 = null;
                // "list" wins whenever the key exists, even if its value is not an array. In that
                // case data1 is null and no dishes are added, with no fallback to "dishlist".
                if (jsonObj.has("list")) {
                    data1 = jsonObj.optJSONArray("list");
                } else {
                    data1 = jsonObj.optJSONArray("dishlist");
                }

                if (data1 != null) {
                    for (int i = 0; i < data1.length(); i++) {
                        // The cast assumes each element is an object; anything else throws, the
                        // catch below prints it, and every field assigned after the loop keeps its
                        // old value.
                        JSONObject o = (JSONObject) data1.opt(i);
                        // Inserting at index i appends on the first parse. On a second parse over
                        // a list that already holds two dishes, the new ones go to positions 0 and
                        // 1, ahead of the old ones.
                        dishList.add(i, new DishDetailModelItem(o));
                    }

                }
                // When "restinfo" is present, all scalar fields below come from that nested object
                // rather than the outer one.
                JSONObject restinfo = jsonObj.optJSONObject("restinfo");
                if (restinfo != null) {
                    jsonObj = restinfo;
                }
                this.id = jsonObj.optString("id");
                this.name = jsonObj.optString("name");
                this.nameOrigin = jsonObj.optString("name_origin");
                // optDouble returns NaN when "lat" or "lng" is absent or not numeric.
                this.lat = jsonObj.optDouble("lat");
                this.lng = jsonObj.optDouble("lng");
                this.label = jsonObj.optString("label");

                this.guide = jsonObj.optString("guide");
                this.emailurl = jsonObj.optString("emailurl");

                // "sum" is preferred; "summary" is read only when "sum" is missing.
                if (jsonObj.has("sum")) {
                    this.restSummary = jsonObj.optString("sum");
                } else {
                    this.restSummary = jsonObj.optString("summary");
                }
                this.restDesc = jsonObj.optString("desc");
                this.restAddress = jsonObj.optString("address");
                this.restPhone = jsonObj.optString("phone");
                this.restAddressE = jsonObj.optString("address_origin");
                this.restCover = jsonObj.optString("cover");

                this.cityid = jsonObj.optString("cityid");
                this.cost = jsonObj.optString("cost");
                this.openTime = jsonObj.optString("open_time");
                this.reason = jsonObj.optString("reason");
                // Only an in_china value of 1 counts as true; a missing key gives 0 and so false.
                this.inChina = jsonObj.optInt("in_china") == 1 ? true : false;

                JSONArray imgs = jsonObj.optJSONArray("imgs");
                // A missing image array is replaced by an empty one, so restImgs becomes an empty
                // list rather than null and the loop does nothing.
                if (imgs == null) {
                    imgs = new JSONArray();
                }
                this.restImgs = new ArrayList<String>();
                for (int i = 0; i < imgs.length(); i++) {
                    this.restImgs.add(imgs.optString(i));
                }
                // imgUrl is the first image string; with no images, optString(0) returns an empty
                // string.
                this.imgUrl = imgs.optString(0);

            } catch (Exception e) {
                e.printStackTrace();
            }
            result = true;
        }

        return result;
    }
}
