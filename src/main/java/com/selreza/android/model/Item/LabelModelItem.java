/*
 * Reads one category label's id, image, name and url from a JSON object when constructed. Missing
 * keys become empty strings, and a null object leaves all four null because parseJson returns
 * false first.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市首页的一个分类标签（labellist 中的一项）。
 */
public class LabelModelItem extends JsonModelItem {
    private String labelid;
    private String labelimg;
    private String labelname;
    private String url;

    public LabelModelItem(JSONObject json) {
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
        // All four values are kept as strings, including the id, so no numeric conversion can fail
        // here.
        labelid = json.optString("labelid");
        labelimg = json.optString("labelimg");
        labelname = json.optString("labelname");
        url = json.optString("url");
        return true;
    }

    public String getLabelid() {
        return labelid;
    }

    public String getLabelimg() {
        return labelimg;
    }

    public String getLabelname() {
        return labelname;
    }

    public String getUrl() {
        return url;
    }
}
