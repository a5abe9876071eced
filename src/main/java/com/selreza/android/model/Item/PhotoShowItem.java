/*
 * Parses one photo entry into its image and description strings through the constructor, which
 * prints and swallows a JSONException. With null input parseJson returns false and both fields
 * stay null, while a missing key gives optString's empty string.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片浏览页中的一张图片及其说明。
 */
public class PhotoShowItem extends JsonModelItem {
    private String img;
    private String desc;

    public PhotoShowItem(JSONObject json) {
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
        desc = json.optString("desc");
        return true;
    }

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }
}
