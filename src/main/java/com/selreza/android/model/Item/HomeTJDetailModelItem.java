/*
 * Reads one small cell's image, name and url from a JSON object when constructed. Missing keys
 * become empty strings, and a null object leaves all three null.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页“推荐”卡片里的一个小格（标签、必吃菜或城市）。
 */
public class HomeTJDetailModelItem extends JsonModelItem {
    private String img;
    private String name;
    private String url;

    public HomeTJDetailModelItem(JSONObject json) {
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
        img = json.optString("img");
        name = json.optString("name");
        url = json.optString("url");
        return true;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
