/*
 * Fills one feed entry from JSON when constructed. Text fields come through optString, the author
 * comes through UserInfoModelItem, and the imgs array becomes a string list. Missing keys become
 * empty strings. A null object leaves every field unset except the empty image list.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页“动态”滚动条中的一条：作者、名称、副标题和最多三张图片。
 */
public class HomeDTRestModelItem extends JsonModelItem {
    private UserInfoModelItem author;
    private String name;
    private String subTitle;
    private String url;
    /**
     * Created with the object and only appended to in parseJson, so a second parseJson call adds
     * to the images already there.
     */
    private ArrayList<String> imgs = new ArrayList<String>();

    public HomeDTRestModelItem(JSONObject json) {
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
        // A missing author passes null to UserInfoModelItem, so getAuthor still returns an object
        // built from nothing.
        author = new UserInfoModelItem(json.optJSONObject("author"));
        name = json.optString("name");
        subTitle = json.optString("subtitle");
        url = json.optString("url");
        JSONArray array = json.optJSONArray("imgs");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Copies every entry as text; nothing in this method caps the number of images.
                imgs.add(array.optString(i));
            }
        }
        return true;
    }

    public UserInfoModelItem getAuthor() {
        return author;
    }

    public String getName() {
        return name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public String getUrl() {
        return url;
    }
}
