/*
 * Parses a theme: its image and title strings plus a "content" array, each element of which
 * becomes a ThemeDetailModelItem in the items list, in array order. Reparsing appends to items
 * rather than replacing it.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeModelItem extends JsonModelItem {

    private String img;
    private String title;
    ArrayList<ThemeDetailModelItem> items = new ArrayList<ThemeDetailModelItem>();

    public ThemeModelItem(JSONObject jsonObj) {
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

        this.img = jsonObj.optString("img");
        this.title = jsonObj.optString("title");

        JSONArray data = jsonObj.optJSONArray("content");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                // The cast requires each element to be an object. Any other value raises
                // ClassCastException, which the constructor's JSONException catch does not absorb.
                JSONObject o = (JSONObject) data.opt(i);
                items.add(new ThemeDetailModelItem(o));
            }

        }
        return true;

    }

    public String getImg() {
        return img;
    }

    public ArrayList<ThemeDetailModelItem> getItems() {
        return items;
    }


}
