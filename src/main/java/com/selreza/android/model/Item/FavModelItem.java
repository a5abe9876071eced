/*
 * Holds one collected entry (link, cover image and title) parsed from JSON in the constructor; a
 * JSONException from the base parse is printed and leaves all three fields unset.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class FavModelItem extends JsonModelItem {
    private String url;
    private String cover;
    private String title;

    public FavModelItem(JSONObject json){
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each field uses optString, so a missing key yields "" rather than failing the parse.
     */
    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        url = json.optString("url");
        cover = json.optString("cover");
        title = json.optString("title");
        return true;
    }
}
