/*
 * Reads a place's image, name and id from a JSON object, taking the image from the "conver" key;
 * any missing key becomes an empty string through optString.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationModelItem extends JsonModelItem {
    private String img;

    private String name;

    private String id;

    public LocationModelItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        img = json.optString("conver");
        name = json.optString("name");
        id = json.optString("id");
        return true;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
