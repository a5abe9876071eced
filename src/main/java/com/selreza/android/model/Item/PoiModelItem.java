/*
 * Holds a map point's id, names and coordinates, read from the keys id, name, name_origin, lat and
 * lng. Setters let callers and subclasses build a point without JSON. The no-argument constructor
 * parses nothing, so parseJson has to be called explicitly.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图上的一个点（餐厅、景点、当前位置等）。子类直接给这些 protected 字段赋值。
 * type 是地图标记的种类（"0","1","2","self","loc_1".."loc_4"）。
 */
public class PoiModelItem extends JsonModelItem {

    protected String id;
    protected String name;
    protected String nameOrigin;
    /**
     * Never read from JSON. It starts as the empty string, so getType is not null unless
     * setType(null) is called.
     */
    protected String type = "";
    protected double lat;
    protected double lng;

    public PoiModelItem() {
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        if (json == null) {
            return false;
        }
        super.parseJson(json);
        id = json.optString("id");
        name = json.optString("name");
        nameOrigin = json.optString("name_origin");
        // optDouble yields NaN, not 0, when lat or lng is missing or not numeric.
        lat = json.optDouble("lat");
        lng = json.optDouble("lng");
        return true;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameOrigin() {
        return nameOrigin;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
