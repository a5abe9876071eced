/*
 * Holds one topic, an id and a title. It is built either from a JSON result item or from typed
 * text with an empty id. TopicSearchActivity compares titles against the typed keyword and returns
 * an item to its caller.
 */
package com.selreza.android.topic;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicSearchModelItem extends JsonModelItem {

    private String id;
    private String title;

    public TopicSearchModelItem(JSONObject jsonObject){
        try {
            // JSON errors are only printed, so a failed parse leaves id and title as whatever was
            // set before the error.
            parseJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public TopicSearchModelItem(String title){
        this.id = "";
        this.title = title;
    }

    @Override
    public boolean parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);

        // optString returns "" for a missing key, so parsed fields are never null.
        id                                 =  jsonObject.optString("id");
        title                            =  jsonObject.optString("title");

        return true;
    }

    public String getTitle() {
        return title;
    }
    public String getId() {
        return id;
    }
}
