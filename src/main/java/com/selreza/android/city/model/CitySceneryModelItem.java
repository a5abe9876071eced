/*
 * Parses a scenery entry's id, name, cover, count and coordinates from json. km starts at 0 and
 * stays there until the page calls setKm.
 */
package com.selreza.android.city.model;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市中的一个景点及其周边餐厅数。km 是到当前位置的距离，由页面计算后设置。
 */
public class CitySceneryModelItem extends JsonModelItem {
    private String id;
    private String name;
    private String cover;
    private String num;
    private double lat;
    private double lng;
    private double km;

    public CitySceneryModelItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        // A null json leaves every field at its default and returns false.
        if (json == null) {
            return false;
        }
        super.parseJson(json);
        // optString gives "" for a missing key, never null.
        id = json.optString("id");
        name = json.optString("name");
        cover = json.optString("cover");
        num = json.optString("num");
        // optDouble gives NaN when lat or lng is missing or not numeric, so any distance worked
        // out from it is NaN.
        lat = json.optDouble("lat");
        lng = json.optDouble("lng");
        return true;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getNum() {
        return num;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getKm() {
        return km;
    }

    public void setKm(double km) {
        this.km = km;
    }
}
