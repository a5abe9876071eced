/*
 * Represents one restaurant entry, reusing the id, name, nameOrigin, lat and lng it inherits from
 * PoiModelItem and filling them with its own fields from one flat JSON object. isFirst and isLast
 * do not come from JSON: the caller sets them, through the three-argument constructor after
 * parsing or through setters, as NewRestListModelItem does for the final entry. km, imgUrl,
 * restDesc and dishList change only through setters.
 */
package com.selreza.android.city.model;

import com.selreza.android.model.Item.DishDetailModelItem;
import com.selreza.android.model.Item.PoiModelItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewRestListDetailModelItem extends PoiModelItem {
    private String restDesc;
    private String imgUrl;
    private String restSummary;
    private String restAddress;
    private String restPhone;
    private String restAddressE;
    private String restCover;
    private boolean inChina;
    private String openTime;
    private String reason;
    private String cost;
    /**
     * Set only by setKm; parseJson stores the "km" value as text in kmNum instead, so this stays
     * 0.0 unless a caller sets it.
     */
    private double km;
    private String label;
    private String url;
    /**
     * Both position flags default to false, so an entry built with the one-argument constructor is
     * neither first nor last.
     */
    private boolean isLast = false;
    private boolean isFirst = false;
    private String kmNum;
    private String restType;
    private String labelName;
    /**
     * Starts empty and parseJson never fills it; only setDishList replaces it.
     */
    ArrayList<DishDetailModelItem> dishList = new ArrayList<DishDetailModelItem>();
    
    public NewRestListDetailModelItem(JSONObject jo) {
        // This parseJson declares no checked exception, so the constructor needs no try block.
        this.parseJson(jo);
    }
    
    public NewRestListDetailModelItem(JSONObject jo,boolean isFirst,boolean isLast) {
        // parseJson never writes isFirst or isLast, so parsing first and then assigning them keeps
        // the caller's values.
        this.parseJson(jo);
        this.isFirst = isFirst;
        this.isLast = isLast;
    }
    
    public boolean isFirst() {
        return isFirst;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public void setRestSummary(String restSummary) {
        this.restSummary = restSummary;
    }
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    public void setRestDesc(String restDesc) {
        this.restDesc = restDesc;
    }
    public void setRestAddressE(String restAddressE) {
        this.restAddressE = restAddressE;
    }
    public void setRestPhone(String restPhone) {
        this.restPhone = restPhone;
    }
    public void setRestAddress(String restAddress) {
        this.restAddress = restAddress;
    }
    public void setRestCover(String restCover) {
        this.restCover = restCover;
    }
    public void setInChina(boolean inChina) {
        this.inChina = inChina;
    }
    public void setCost(String cost) {
        this.cost = cost;
    }
    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }
    public double getKm() {
        return km;
    }
    public void setKm(double km) {
        this.km = km;
    }
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    /**
     * setIsLast and setLast both write the same isLast field.
     */
    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }
    public void setDishList(ArrayList<DishDetailModelItem> dishList) {
        this.dishList = dishList;
    }
    
    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }
    
    public boolean isLast() {
        return isLast;
    }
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
    /**
     * Returns the same list object as getDishList.
     */
    public ArrayList<DishDetailModelItem> getdishList() {
        return dishList;
    }
    
    public void setKmNum(String kmNum) {
        this.kmNum = kmNum;
    }
    
    public String getKmNum() {
        return kmNum;
    }
    public String getRestType() {
        return restType;
    }

    public void setRestType(String restType) {
        this.restType = restType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    @Override
    public boolean parseJson(JSONObject jo) {
        // Returns true for any non-null object, even when the catch below cut parsing short; only
        // null gives false.
        boolean ret = false;
        if (jo != null) {
            try {
                this.id = jo.optString("id");
                this.name = jo.optString("name");
                this.nameOrigin = jo.optString("name_origin");
                // optDouble yields NaN when lat or lng is absent or not numeric.
                this.lat = jo.optDouble("lat");
                this.lng = jo.optDouble("lng");
                this.url = jo.optString("url");
                // older responses use "summary" instead of "sum"
                if (jo.has("sum")) {
                    // With {"sum":"A","summary":"B"} the result is "A"; with only summary it is
                    // "B"; with neither it is "".
                    this.restSummary = jo.optString("sum");
                } else {
                    this.restSummary = jo.optString("summary");
                }
                this.restAddress = jo.optString("address");
                this.restPhone = jo.optString("phone");
                this.restAddressE = jo.optString("address_origin");
                this.restCover = jo.optString("cover");
                this.cost = jo.optString("cost");
                this.openTime = jo.optString("open_time");
                this.reason = jo.optString("reason");
                this.label = jo.optString("label");
                // optInt reads 1 or "1" as 1, so only that value gives true; an absent key reads
                // as 0 and gives false.
                if (jo.optInt("in_china") == 1) {
                    this.inChina = true;
                }
                else{
                    this.inChina = false;
                }
                // Kept as the raw text, so "km": 1.5 becomes "1.5"; nothing here parses it into
                // the km double.
                this.kmNum = jo.optString("km");
                this.restType = jo.optString("type");
                this.labelName = jo.optString("labelname");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ret = true;
        }
        return ret;
    }
}
