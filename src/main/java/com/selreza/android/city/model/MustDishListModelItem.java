/*
 * Parses one dish's id, name, sum, cover, url and city name from json into read-only fields.
 */
package com.selreza.android.city.model;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市必吃美食中的一道菜。cityname 用于页面标题。
 */
public class MustDishListModelItem extends JsonModelItem {
    private String id;
    private String name;
    private String sum;
    private String cover;
    private String url;
    private String cityname;

    public MustDishListModelItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        // A null json returns false and leaves every field null.
        if (json == null) {
            return false;
        }
        super.parseJson(json);
        // Missing keys come back as "" from optString, so after a successful parse the getters
        // return "" rather than null.
        id = json.optString("id");
        name = json.optString("name");
        sum = json.optString("sum");
        cover = json.optString("cover");
        url = json.optString("url");
        cityname = json.optString("cityname");
        return true;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSum() {
        return sum;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    public String getCityname() {
        return cityname;
    }
}
