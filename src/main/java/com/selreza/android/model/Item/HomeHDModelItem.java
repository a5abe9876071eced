/*
 * Reads the five text fields of one card from a JSON object when constructed. Each missing key
 * becomes an empty string. A null object leaves every field null, because parseJson returns false
 * before reading.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页“活动”卡片。
 */
public class HomeHDModelItem extends JsonModelItem {
    private String cover;
    private String name;
    private String desc;
    private String label;
    private String url;

    public HomeHDModelItem(JSONObject json) {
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
        // The base parse runs first, so an exception there leaves every field null.
        super.parseJson(json);
        cover = json.optString("cover");
        name = json.optString("name");
        desc = json.optString("desc");
        label = json.optString("label");
        url = json.optString("url");
        return true;
    }

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }
}
