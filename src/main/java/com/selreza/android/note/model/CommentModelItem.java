/*
 * Wraps one comment object: after the base JsonModelItem parse it keeps only the "id" string,
 * which is empty when the key is missing. A JSONException in the constructor is swallowed.
 */
package com.selreza.android.note.model;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * comment ModelItem
 *
 */
public class CommentModelItem extends JsonModelItem {

    private String id;

    public CommentModelItem(JSONObject jsonObject) {
        try {
            parseJson(jsonObject);
        } catch (JSONException e) {

        }
    }

    @Override
    public boolean parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);
        id = jsonObject.optString("id");
        return true;
    }

    public String getId() {
        return id;
    }
}
