/*
 * Wraps one city entry's json. Parsing is left to JsonModelItem, and a JSONException is only
 * printed, so the object is still built.
 */
package com.selreza.android.city.model;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市选择页中一个分组里的一个城市（只保存原始 json）。
 */
public class CityChooseDetaiModelItem extends JsonModelItem {

    public CityChooseDetaiModelItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
