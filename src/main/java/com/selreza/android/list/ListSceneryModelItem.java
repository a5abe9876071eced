/*
 * Holds one scenery spot parsed from a JSON object: name, id, sum, cover, state, tag and city.
 * Fields are set only by parseJson, which the single constructor calls, and the scenery screen
 * reads them through the getters.
 */
package com.selreza.android.list;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 景点ModelItem
 */
public class ListSceneryModelItem extends JsonModelItem {

    private String name;
    private String id;
    private String sum;
    private String cover;
    private String state;
    private String tag;
    private String city;

    /**
     * A JSONException is printed and swallowed, leaving any field not yet set as null.
     */
    public ListSceneryModelItem(JSONObject jsonObject) {
        try {
            parseJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getTag() {
        return tag;
    }

    public String getCity() {
        return city;
    }

    @Override
    public boolean parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);

        // optString gives "" for missing keys, so after a parse the getters return empty strings
        // rather than null for absent data.
        this.name = jsonObject.optString("name");
        this.id = jsonObject.optString("id");
        this.sum = jsonObject.optString("sum");
        this.cover = jsonObject.optString("cover");
        // When no invid is given, the scenery screen treats state "1" as already chosen and locks
        // that row.
        this.state = jsonObject.optString("state");
        this.tag = jsonObject.optString("tag");
        this.city = jsonObject.optString("city");
        return true;
    }

    public String getId() {
        return id;
    }

    public String getSum() {
        return sum;
    }

    public String getCover() {
        return cover;
    }

}
