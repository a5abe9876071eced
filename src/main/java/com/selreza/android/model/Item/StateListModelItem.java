/*
 * Holds one list entry parsed from JSON. title, id and url come from keys of the same name, while
 * cover is read from "img". The constructor only prints a JSONException, so a failed parse leaves
 * the fields unset.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class StateListModelItem extends JsonModelItem {
    private String title;
    private String id;
    private String url;
    private String cover;
    public StateListModelItem(JSONObject jsonObj) {
        try {
            this.parseJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
	 * geters & seters
	 */

    public String getTitle() {
        return title;
    }

    @Override
    public boolean parseJson(JSONObject jsonObj) throws JSONException {
        super.parseJson(jsonObj);
        this.title = jsonObj.optString("title");
        this.id = jsonObj.optString("id");
        this.url = jsonObj.optString("url");
        this.cover = jsonObj.optString("img");


        return true;

    }


    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }


}
