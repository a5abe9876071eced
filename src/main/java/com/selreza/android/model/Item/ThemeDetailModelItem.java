/*
 * Holds a single theme entry's name, id and image string, read from the "name", "id" and "img"
 * keys of one JSON object. ThemeModelItem builds one of these for each element of its "content"
 * array.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeDetailModelItem extends JsonModelItem {
    private String name;

    private String id;
    private String img;

    /**
     * A JSONException is printed, not rethrown.
     */
    public ThemeDetailModelItem(JSONObject jsonObj) {
        try {
            this.parseJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public String getImg() {
        return img;
    }
    @Override
    public boolean parseJson(JSONObject jsonObj) throws JSONException {
        super.parseJson(jsonObj);
        this.name = jsonObj.optString("name");
        this.id = jsonObj.optString("id");
        this.img = jsonObj.optString("img");
        return true;

    }

    /*
     * geters & seters
     */


    public String getName() {
        return name;
    }


    public String getId() {
        return id;
    }
}
