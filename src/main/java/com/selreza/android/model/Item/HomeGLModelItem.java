/*
 * Reads the five text fields of one card from a JSON object when constructed. Each missing key
 * becomes an empty string. A null object leaves all five null, because parseJson returns false
 * before reading anything.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页“攻略”卡片，由整个 article 段落对象解析。
 */
public class HomeGLModelItem extends JsonModelItem {
    private String title;
    private String text;
    private String cover;
    private String label;
    private String url;

    public HomeGLModelItem(JSONObject json) {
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
        // The base parse runs before the fields are read, so an exception there leaves all five
        // fields null.
        super.parseJson(json);
        title = json.optString("title");
        text = json.optString("text");
        cover = json.optString("cover");
        label = json.optString("label");
        url = json.optString("url");
        return true;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getCover() {
        return cover;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }
}
