/*
 * Parses one shared-restaurant entry: recommendation flag, score, name, description, URL and its
 * pictures. The constructor runs parseJson and prints any JSONException. Each element of "imgs"
 * becomes a NewNoteRestModelItem through that class's JSON constructor, so every picture counts as
 * already uploaded. isFirst is never read from JSON and keeps false until the code building the
 * list sets it.
 */
package com.selreza.android.note.model;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅分享页“网友分享”中的一条（userrest 中的一项）。isFirst 的那条显示分组标题。
 */
public class NewRestFxModelItem extends JsonModelItem {
    private boolean isFirst = false;
    private String isRecommend;
    private int score;
    private String name;
    private String desc;
    private String url;
    private ArrayList<NewNoteRestModelItem> restModelItems = new ArrayList<NewNoteRestModelItem>();

    public NewRestFxModelItem(JSONObject json) {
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
        isRecommend = json.optString("isrecommend");
        // optInt returns 0 when "score" is missing or not a number.
        score = json.optInt("score");
        name = json.optString("name");
        desc = json.optString("desc");
        url = json.optString("url");
        JSONArray imgs = json.optJSONArray("imgs");
        // A missing or non-array "imgs" leaves the list empty rather than null.
        if (imgs != null) {
            for (int i = 0; i < imgs.length(); i++) {
                // A non-object element gives null from optJSONObject, which still adds an item
                // whose parse returns false.
                restModelItems.add(new NewNoteRestModelItem(imgs.optJSONObject(i)));
            }
        }
        return true;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public int getScore() {
        return score;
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

    public ArrayList<NewNoteRestModelItem> getRestModelItems() {
        return restModelItems;
    }
}
