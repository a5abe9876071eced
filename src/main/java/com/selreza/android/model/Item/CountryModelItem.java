/*
 * Holds one place entry read from a JSON object; the constructor parses it at once and prints any
 * JSONException instead of throwing it, so a caller always gets an object, possibly with unset
 * fields.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryModelItem extends JsonModelItem {

    private String title;//标题
    private String name;
    private String id;
    private String url;
    private int key;
    private String desc;
    private String cover;
    private String city;
    private String country;
    public CountryModelItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * Base fields are parsed first; every own field uses opt lookups, so a missing key yields ""
     * for strings and 0 for key instead of an exception, and the method returns true whenever the
     * base parse succeeds.
     */
    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        name = json.optString("name");
        title = json.optString("title");
        id = json.optString("id");
        url = json.optString("url");
        key = json.optInt("key",0);
        desc = json.optString("desc");
        cover = json.optString("cover");
        city = json.optString("city");
        country = json.optString("country");

        return true;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public String getCover() {
        return cover;
    }

    public int getKey() {
        return key;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }
}
