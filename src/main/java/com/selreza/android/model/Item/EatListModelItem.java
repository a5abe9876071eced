/*
 * Holds one eat-list entry (link, id, name) and its author, parsed from JSON in the constructor; a
 * JSONException from the base parse is printed and leaves the fields unset.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class EatListModelItem extends JsonModelItem {
    private String url;
    private String id;
    private String name;
    private UserInfoModelItem author;

    public EatListModelItem(JSONObject json){
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public UserInfoModelItem getAuthor() {
        return author;
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);

            url = json.optString("url");
            id = json.optString("id");
            name = json.optString("name");
            // optJSONObject yields null when "author" is missing or not an object, and that null
            // is passed straight to the UserInfoModelItem constructor.
            author = new UserInfoModelItem(json.optJSONObject("author"));

        return true;
    }
}
