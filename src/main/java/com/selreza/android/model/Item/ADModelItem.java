/*
 * Holds an advertisement's image and link read from a JSON object. The constructor runs parseJson
 * and drops any JSONException, and missing "img" or "url" keys leave empty strings because
 * optString supplies them.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ADModelItem  extends JsonModelItem {
    private String img;
    private String url;

    public ADModelItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {
        }
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        img = json.optString("img");
        url = json.optString("url");
        return true;
    }

    public String getImg() {
        return img;
    }
    public String getUrl() {
        return url;
    }
}
