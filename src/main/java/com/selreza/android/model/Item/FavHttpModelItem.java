/*
 * Wraps the reply of a collect request, keeping only the "succ" value as a string; parsing runs in
 * the constructor and a JSONException is ignored, leaving it null.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class FavHttpModelItem extends JsonModelItem {

    private String isSucess;

    public FavHttpModelItem(JSONObject json){
        try {
            parseJson(json);
        } catch (JSONException e) {

        }
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);

        isSucess = json.optString("succ");

        return true;
    }

    public String getIsSucess() {
        return isSucess;
    }
}
