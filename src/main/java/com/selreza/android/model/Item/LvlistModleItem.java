/*
 * Reads a single line of level text from the content key of a JSON object when constructed; a
 * missing key gives an empty string, and a null object leaves it null.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等级特权或礼包中的一行文字。
 */
public class LvlistModleItem extends JsonModelItem {
    private String content;

    public LvlistModleItem(JSONObject json) {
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
        // Only this one key is read; any other keys in the object are ignored.
        content = json.optString("content");
        return true;
    }

    public String getContent() {
        return content;
    }
}
