/*
 * Reads one destination city's name, cover and url from a JSON object when constructed. Missing
 * keys become empty strings, and a null object leaves all three null.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目的地选择页中的一个城市。
 */
public class MddCityModelItem extends JsonModelItem {
    private String cityName;
    private String cityCover;
    private String url;

    public MddCityModelItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        if (json == null) {
            return false;
        }
        super.parseJson(json);
        // The JSON keys differ from the field names: cityname fills cityName and cover fills
        // cityCover.
        cityName = json.optString("cityname");
        cityCover = json.optString("cover");
        url = json.optString("url");
        return true;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCover() {
        return cityCover;
    }

    public String getUrl() {
        return url;
    }
}
