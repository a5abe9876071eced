/*
 * Represents one entry of the tag strip. It is either parsed from JSON, where type is fixed to
 * "tag", or built locally with any id, name and type, such as an "add" button entry.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅标签条中的一个标签。type 为 "tag"（普通标签）或 "add"（添加按钮）。
 */
public class TagModelItem extends JsonModelItem {
    private String id;
    private String name;
    private String type;

    public TagModelItem(JSONObject json) {
        // Set before parsing because parseJson never writes type, so it stays "tag" even for null
        // input or a failed parse.
        type = "tag";
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public TagModelItem(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        if (json == null) {
            return false;
        }
        super.parseJson(json);
        id = json.optString("id");
        name = json.optString("name");
        return true;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
