/*
 * Holds one picture entry of a note or restaurant share, built either from server JSON or from
 * local values. The JSON constructor marks the entry as an uploaded "rest" picture before
 * parseJson fills in the other fields. The five-argument constructor leaves id empty and both
 * local flags false. Setters let screens change the caption, delete mark, size and the display and
 * upload flags after construction.
 */
package com.selreza.android.note.model;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游记/餐厅分享中的一张图片。type 为 "rest"（图片）或 "add"（添加按钮格）；
 * value 是图片地址或本地路径；id 为空表示还没有上传到服务器；del 为 "1" 表示已删除；
 * w/h 是宽高（数字字符串）。isLoad / isUpload 是本地的显示和上传状态。
 */
public class NewNoteRestModelItem extends JsonModelItem {
    private String type;
    private String value;
    /**
     * Starts empty so that locally created entries carry an empty id; parseJson overwrites it.
     */
    private String id = "";
    private String desc;
    private String del = "0";
    private String w;
    private String h;
    private boolean isLoad = false;
    private boolean isUpload = false;

    /**
     * 服务器返回的图片都已上传。
     */
    public NewNoteRestModelItem(JSONObject json) {
        // type and isUpload are set before parsing, so they hold even when the JSON is null or
        // parsing fails.
        type = "rest";
        isUpload = true;
        try {
            parseJson(json);
        } catch (JSONException e) {
            // A JSONException is printed and swallowed, leaving the fields that were assigned
            // before the failure.
            e.printStackTrace();
        }
    }

    /**
     * 本地新加的图片或添加按钮格，id 为空。
     */
    public NewNoteRestModelItem(String type, String value, String desc, String w, String h) {
        this.type = type;
        this.value = value;
        this.desc = desc;
        this.w = w;
        this.h = h;
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        // With a null object nothing is read: value, desc, w and h stay null, id stays "" and del
        // stays "0".
        if (json == null) {
            return false;
        }
        super.parseJson(json);
        // optString gives "" for a missing key, so every parsed string field is non-null, and del
        // falls back to "0" instead.
        value = json.optString("value");
        id = json.optString("id");
        desc = json.optString("desc");
        del = json.optString("del", "0");
        w = json.optString("w");
        h = json.optString("h");
        return true;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void setIsLoad(boolean isLoad) {
        this.isLoad = isLoad;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }
}
