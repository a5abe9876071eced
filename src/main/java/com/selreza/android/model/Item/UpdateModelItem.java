/*
 * Reads an update record from JSON: "ver" goes into version, and url and desc come from their own
 * keys. The constructor drops any JSONException silently, leaving the fields as parsed so far.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateModelItem extends JsonModelItem {

    private String version;

    public UpdateModelItem(JSONObject jsonObj) {
        try {
            this.parseJson(jsonObj);
        } catch (JSONException e) {

        }
    }


    @Override
    public boolean parseJson(JSONObject jsonObj) throws JSONException {
        super.parseJson(jsonObj);

        this.version = jsonObj.optString("ver");
        this.url = jsonObj.optString("url");
        this.desc = jsonObj.optString("desc");
        return true;
    }

    /*
     * geters & seters
     */


    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }


    private String desc;
    private String url;

}
