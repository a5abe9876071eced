/*
 * Parses one city-choice section from JSON into a type, a title and a list of
 * CityChooseDetaiModelItem entries built from the "content" array in array order. The constructor
 * runs the parse at once and prints any JSONException instead of rethrowing it.
 */
package com.selreza.android.city.model;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityChooseModelItem extends JsonModelItem {
    private String type;
    private String title;
    private ArrayList<JsonModelItem> list = new ArrayList<JsonModelItem>();
    
    public CityChooseModelItem(JSONObject jo) {
        try {
            this.parseJson(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean parseJson(JSONObject jo) throws JSONException {
        super.parseJson(jo);
        // optString yields an empty string for an absent key, so a section without type or title
        // keeps "" rather than null.
        type = jo.optString("type");
        title = jo.optString("title");
        JSONArray items = jo.optJSONArray("content");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = (JSONObject) items.opt(i);
            list.add(i, new CityChooseDetaiModelItem(item));
        }
        return true;
    }

}
