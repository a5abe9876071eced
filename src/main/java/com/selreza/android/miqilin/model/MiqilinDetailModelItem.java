/*
 * Extends the country item with a restaurant's cost and coordinates, which parseJson reads, plus
 * an index and a distance that the page sets later.
 */
package com.selreza.android.miqilin.model;

import com.selreza.android.model.Item.CountryModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 米其林城市页中的一家餐厅。星级、名称、封面等由 CountryModelItem 解析（key = 星级）。
 * index 记录服务器顺序，kmToMe 是到当前位置的距离（-1 表示未知），都由页面设置。
 */
public class MiqilinDetailModelItem extends CountryModelItem {
    /**
     * cost, lat and lng have no initializers. If parseJson runs from the super constructor, their
     * parsed values are therefore not reset afterwards, whereas an initializer would run after
     * super(json) and overwrite them.
     */
    private String cost;
    private double lat;
    private double lng;
    private int index;
    /**
     * -1 marks an unknown distance. This initializer runs after super(json) returns.
     */
    private double kmToMe = -1;

    public MiqilinDetailModelItem(JSONObject json) {
        super(json);
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        cost = json.optString("cost");
        // Missing coordinates become NaN from optDouble.
        lat = json.optDouble("lat");
        lng = json.optDouble("lng");
        return true;
    }

    public String getCost() {
        return cost;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public double getKmToMe() {
        return kmToMe;
    }

    public void setKmToMe(double kmToMe) {
        this.kmToMe = kmToMe;
    }
}
