/*
 * Parses a search result group: its type, title and has_more value, plus a "data" array. Each
 * element of that array becomes a SearchDetailModelItem appended to resultList in array order.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索model
 *
 */
public class SearchModelItem extends JsonModelItem {

    private ArrayList<SearchDetailModelItem> resultList = new ArrayList<SearchDetailModelItem>();
    private String type;
    private String title;
    private int has_more;

    public SearchModelItem(JSONObject jsonObj) {
        try {
            this.parseJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one result, first recreating the list if it has been set to null; the field starts
     * as an empty list.
     */
    public void addResultList(SearchDetailModelItem o) {
        if (this.resultList == null) {
            this.resultList = new ArrayList<SearchDetailModelItem>();
        }
        this.resultList.add(o);
    }

    @Override
    public boolean parseJson(JSONObject jsonObj) throws JSONException {
        super.parseJson(jsonObj);
        this.type = jsonObj.optString("type");
        this.title = jsonObj.optString("title");
        // has_more falls back to 0 when the key is missing or not numeric.
        this.has_more = jsonObj.optInt("has_more", 0);


        // A second parse appends to the existing results rather than replacing them.
        JSONArray content = jsonObj.optJSONArray("data");

        if (content != null) {
            for (int i = 0; i < content.length(); i++) {
                // Non-object elements give null here, and that null is still wrapped in a
                // SearchDetailModelItem.
                JSONObject o = content.optJSONObject(i);
                this.addResultList(new SearchDetailModelItem(o));
            }
        }
        return true;
    }

    /*
     * geters & seters
     */

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getHas_more() {
        return has_more;
    }

    public ArrayList<SearchDetailModelItem> getResultList() {
        return resultList;
    }

}
