/*
 * Holds one hot search keyword entry read from a JSON object, exposing its title as the name along
 * with its id.
 */
package com.selreza.android.search;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchHotModelItem extends JsonModelItem {

    private String name;
    private String id;

    /**
     * A JSONException from parseJson is only printed, which leaves name and id null.
     */
    public SearchHotModelItem(JSONObject jobj) {
        try {
            parseJson(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean parseJson(JSONObject jobj) throws JSONException {
        super.parseJson(jobj);
        // optString gives an empty string, not null, when the key is absent.
        name = jobj.optString("title");
        id = jobj.optString("id");
        return true;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
