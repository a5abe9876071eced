/*
 * Holds the daily block of the home page: a title, a subtitle and one ADModelItem taken from the
 * first element of the "content" array. Parsing runs in the constructor. Any exception while
 * reading the fields is printed, and a JSONException from the base parse is swallowed.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageDailyModelItem extends JsonModelItem {
    private ADModelItem content;
    private String title;
    private String subtitle;

    public HomePageDailyModelItem(JSONObject json){
        try {
            parseJson(json);
        } catch (JSONException e) {

        }
    }



    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        // A null object returns false before the base parse, leaving every field null.
        if(json == null)
            return  false;

            super.parseJson(json);
            try {
                title = json.optString("title");
                subtitle = json.optString("subtitle");
                JSONArray eachArry = json.optJSONArray("content");
                if (eachArry != null) {
                    int count = eachArry.length();
                    JSONObject objContent;
                    int index = 0;
                    // Only index 0 is used, e.g. a three-element array yields the item built from
                    // its first element; an empty array or a non-object first element leaves
                    // content null.
                    objContent = eachArry.optJSONObject(index);

                    if (objContent != null) {
                        content = new ADModelItem(objContent);
                    }
                }
            }catch(Exception e)
            {
                e.printStackTrace();
            }

        return true;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String suntitle) {
        this.subtitle = suntitle;
    }



    public ADModelItem getContent() {
        return content;
    }

    public void setContent(ADModelItem content) {
        this.content = content;
    }
}
