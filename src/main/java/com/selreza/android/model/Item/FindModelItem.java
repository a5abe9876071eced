/*
 * Holds one section of the find page: a title, type, a "more" link and a list of CountryModelItem
 * entries built from the "content" array. The list is created before parsing so it exists even
 * when parsing fails, and a JSONException is ignored.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindModelItem extends JsonModelItem {

    private String title;//标题
    private String type;
    private String more_url;


    public String getMore_url() {
        return more_url;
    }
    ArrayList<CountryModelItem> countryList;

    public FindModelItem(JSONObject json) {
        // Must come before parseJson, which appends to this list.
        countryList = new ArrayList<>();
        try {
            parseJson(json);
        } catch (JSONException e) {
        }
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);

        title = json.optString("title");
        type = json.optString("type");
        more_url =json.optString("more_url");
        JSONArray mArry = json.optJSONArray("content");

        // An absent "content" leaves the list empty; three objects give three entries in order,
        // and a non-object element is passed to CountryModelItem as null.
        if(mArry != null) {
            int count = mArry.length();
            for (int index = 0; index < count; index++) {
                JSONObject objDetail = mArry.optJSONObject(index);
                CountryModelItem item = new CountryModelItem(objDetail);
                countryList.add(item);
            }
        }

        return true;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public ArrayList<CountryModelItem> getCountryList() {
        return countryList;
    }
}
