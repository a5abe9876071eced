/*
 * Turns one recommendation block into its type, its link and a list of users built as
 * UserInfoModelItem from the "content" array. The constructor prints and swallows a JSONException,
 * and elements that are not objects are skipped. userList starts empty and parseJson appends to
 * it, so a block with no content still gives an empty list.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.UserInfoModelItem;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游记列表中的“达人推荐”一栏（type 为 vip 或 vip1），url 是“更多”的链接。
 */
public class NoteDarenModelItem extends JsonModelItem {
    private String type;
    private String url;
    private ArrayList<UserInfoModelItem> userList = new ArrayList<UserInfoModelItem>();

    public NoteDarenModelItem(JSONObject json) {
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
        type = json.optString("type");
        url = json.optString("url");
        JSONArray users = json.optJSONArray("content");
        if (users != null) {
            for (int i = 0; i < users.length(); i++) {
                JSONObject one = users.optJSONObject(i);
                if (one != null) {
                    userList.add(new UserInfoModelItem(one));
                }
            }
        }
        return true;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<UserInfoModelItem> getUserList() {
        // Returns the list itself, so changes a caller makes show up in this item.
        return userList;
    }
}
