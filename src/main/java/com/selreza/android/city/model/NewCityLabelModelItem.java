/*
 * Parses one city home label entry from json. Every value is kept as a string except display,
 * which is reduced to a boolean.
 */
package com.selreza.android.city.model;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市首页的一个攻略入口。type 是图标代码（"self" 表示写游记），typenum 选背景图 str_N，
 * display 为 1 时才显示。
 */
public class NewCityLabelModelItem extends JsonModelItem {
    private String type;
    private String title;
    private String url;
    private String typeNum;
    private boolean isDisplay;

    public NewCityLabelModelItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        // A null json returns false and leaves the fields at their defaults.
        if (json == null) {
            return false;
        }
        super.parseJson(json);
        type = json.optString("type");
        title = json.optString("title");
        url = json.optString("url");
        typeNum = json.optString("typenum");
        // Only the value 1 counts as shown. A missing key, 0 or any other number gives false,
        // because optInt defaults to 0.
        isDisplay = json.optInt("display") == 1;
        return true;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getTypeNum() {
        return typeNum;
    }

    public boolean isDisplay() {
        return isDisplay;
    }
}
