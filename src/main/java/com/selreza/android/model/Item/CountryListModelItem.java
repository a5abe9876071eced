/*
 * Reads a country-list entry's name, id, url, cover, state and country from a JSON object as
 * strings. Absent keys become empty strings through optString. A JSONException from the base parse
 * is printed and stops parsing.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryListModelItem extends JsonModelItem {
    private String name;
    private String id;
    private String url;
    private String cover;
    private String country;
    private String state;

    public CountryListModelItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }


    public String getCountry() {
        return country;
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        // If this base call throws, none of the fields below is set and every getter returns null.
        super.parseJson(json);
        name = json.optString("name");
        id = json.optString("id");
        url = json.optString("url");
        cover = json.optString("cover");
        state = json.optString("state");
        country = json.optString("country");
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

    public String getState() {
        return state;
    }


}
