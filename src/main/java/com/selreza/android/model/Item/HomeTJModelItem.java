/*
 * Parses a card with four text fields, plus three lists of HomeTJDetailModelItem cells read from
 * labellist, mustdish and citylist. One shared helper fills all three lists. Each list keeps the
 * server order and skips entries that are not objects. An absent array leaves its list empty.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页“推荐”卡片：封面、标题，以及标签、必吃菜、城市三组小格。
 */
public class HomeTJModelItem extends JsonModelItem {
    private String cover;
    private String name;
    private String desc;
    private String url;
    /**
     * The three lists are created with the object and only appended to, so their getters never
     * return null, and a second parseJson call adds to existing cells.
     */
    private ArrayList<HomeTJDetailModelItem> labelList = new ArrayList<HomeTJDetailModelItem>();
    private ArrayList<HomeTJDetailModelItem> mustDishList = new ArrayList<HomeTJDetailModelItem>();
    private ArrayList<HomeTJDetailModelItem> cityList = new ArrayList<HomeTJDetailModelItem>();

    public HomeTJModelItem(JSONObject json) {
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
        cover = json.optString("cover");
        name = json.optString("name");
        desc = json.optString("desc");
        url = json.optString("url");
        // The three calls are independent; each fills only the list passed to it, so their order
        // does not matter.
        parseList(json.optJSONArray("labellist"), labelList);
        parseList(json.optJSONArray("mustdish"), mustDishList);
        parseList(json.optJSONArray("citylist"), cityList);
        return true;
    }

    /**
     * Example: an array holding an object, a string and another object yields two cells, since the
     * string is not a JSON object.
     */
    private void parseList(JSONArray array, ArrayList<HomeTJDetailModelItem> list) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject one = array.optJSONObject(i);
            // Non-object entries are skipped silently, so a list's size can be smaller than the
            // array length.
            if (one != null) {
                list.add(new HomeTJDetailModelItem(one));
            }
        }
    }

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<HomeTJDetailModelItem> getLabelList() {
        return labelList;
    }

    public ArrayList<HomeTJDetailModelItem> getMustDishList() {
        return mustDishList;
    }

    public ArrayList<HomeTJDetailModelItem> getCityList() {
        return cityList;
    }
}
