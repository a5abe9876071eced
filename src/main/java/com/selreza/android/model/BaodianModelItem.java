/*
 * Wraps one entry holding an image and a link, read from the "img" and "url" keys. The JSONObject
 * constructor calls parseJson so that BaseRequestModel can build this class by reflection.
 */
package com.selreza.android.model;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class BaodianModelItem extends JsonModelItem {

    private String img;
    private String url;

    public BaodianModelItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {
            // malformed json is ignored
        }
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {

        // A null object returns false before the base parse runs, leaving both fields null rather
        // than empty.
        if (json == null)
            return false;
        else
            super.parseJson(json);

        img = json.optString("img");
        url = json.optString("url");
        return true;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

}
