/*
 * Parses one group of level text: a title plus a list of LvlistModleItem lines read from the list
 * array. Lines keep server order, and entries that are not objects are skipped. A null object
 * leaves the title null and the list empty.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等级页的一组说明（lvext 中的一项）：标题和若干行内容。第 0 组是特权，第 1 组是礼包。
 */
public class LvExtModelItem extends JsonModelItem {
    private String title;
    /**
     * Created with the object and only appended to, so getLvlists never returns null, and a second
     * parseJson call adds more lines.
     */
    private ArrayList<LvlistModleItem> lvlists = new ArrayList<LvlistModleItem>();

    public LvExtModelItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        if (json == null) {
            return false;
        }
        super.parseJson(json);
        title = json.optString("title");
        // A missing list key leaves the group with its title only and no lines.
        JSONArray array = json.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.optJSONObject(i);
                if (one != null) {
                    lvlists.add(new LvlistModleItem(one));
                }
            }
        }
        return true;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<LvlistModleItem> getLvlists() {
        return lvlists;
    }
}
