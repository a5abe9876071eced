/*
 * Holds a title, id and english string for a list entry, built either from the two strings
 * directly or from a JSON object with "id", "title" and "english" keys.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class UsualListModelItem extends JsonModelItem {

    private String title;
    private String id;
    private String english;

    /**
     * This constructor leaves id null, since no id is passed.
     */
    public UsualListModelItem(String title, String english) {
        this.title = title;
        this.english = english;
    }

    public UsualListModelItem(JSONObject jsonObj) {
        try {
            // A JSONException is printed, and the fields stay as parsed so far.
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

    public String getId() {
        return id;
    }

    public String getEnglish() {
        return english;
    }

    @Override
    public boolean parseJson(JSONObject jsonObj) throws JSONException {
        super.parseJson(jsonObj);
        this.id = jsonObj.optString("id");
        this.title = jsonObj.optString("title");
        this.english = jsonObj.optString("english");

        return true;

    }


}
