/*
 * Builds a restaurant card from one JSON object. The constructor hands the object to parseJson,
 * which stores the raw text through JsonModelItem, copies the scalar fields and wraps each element
 * of the imgs and label arrays in its own model. Missing keys fall back to org.json defaults: an
 * empty string, 0, or an empty list. A JSONException is only printed. The getters expose the
 * stored values and the live lists.
 */
package com.selreza.android.rest.model;

import com.selreza.android.model.Item.RestLabelDetailModelItem;
import com.selreza.android.model.Item.UserInfoModelItem;
import com.selreza.android.note.model.NewNoteRestModelItem;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户发布的一家餐厅（urest）卡片。date 是秒级时间戳字符串；status 为审核状态
 * （1 审核中，0 通过，2 未通过）；四个计数分别是阅读、收藏、赞赏、留言数。
 */
public class WholeRestModelItem extends JsonModelItem {
    private UserInfoModelItem author;
    private String date;
    private String title;
    private String desc;
    private String url;
    private int status;
    private int readNum;
    private int shoucang;
    private int zanshang;
    private int liuyan;
    private ArrayList<NewNoteRestModelItem> imgs = new ArrayList<NewNoteRestModelItem>();
    private ArrayList<RestLabelDetailModelItem> labelList = new ArrayList<RestLabelDetailModelItem>();

    public WholeRestModelItem(JSONObject json) {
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
        // author is created even when the key is missing, so in that case it is built from a null
        // object.
        author = new UserInfoModelItem(json.optJSONObject("author"));
        date = json.optString("time");
        title = json.optString("title");
        desc = json.optString("desc");
        url = json.optString("url");
        // A missing status reads as 0, the same value that means approved.
        status = json.optInt("status");
        readNum = json.optInt("readnum");
        // The counts come from differently named keys: shoucangnum, dashangnum and plnum.
        shoucang = json.optInt("shoucangnum");
        zanshang = json.optInt("dashangnum");
        liuyan = json.optInt("plnum");
        JSONArray imgArray = json.optJSONArray("imgs");
        if (imgArray != null) {
            for (int i = 0; i < imgArray.length(); i++) {
                // Entries are appended to the list created at construction, and a non-object entry
                // reaches the element model as null.
                imgs.add(new NewNoteRestModelItem(imgArray.optJSONObject(i)));
            }
        }
        JSONArray labels = json.optJSONArray("label");
        if (labels != null) {
            for (int i = 0; i < labels.length(); i++) {
                labelList.add(new RestLabelDetailModelItem(labels.optJSONObject(i)));
            }
        }
        return true;
    }

    public UserInfoModelItem getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getShoucang() {
        return shoucang;
    }

    public int getZanshang() {
        return zanshang;
    }

    public int getLiuyan() {
        return liuyan;
    }

    /**
     * Returns the model's own list, so any change the caller makes shows up in this item.
     */
    public ArrayList<NewNoteRestModelItem> getImgs() {
        return imgs;
    }

    public ArrayList<RestLabelDetailModelItem> getLabelList() {
        return labelList;
    }
}
